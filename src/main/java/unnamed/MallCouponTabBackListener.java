/*
 * Title bar back handler that asks the coupon tab screen to close through the activity's static
 * requestClose.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCouponTabActivity;

public class MallCouponTabBackListener implements TitleBar.OnBackListener {
    final MallCouponTabActivity activity;

    public MallCouponTabBackListener(MallCouponTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        MallCouponTabActivity.requestClose(activity);
    }
}
