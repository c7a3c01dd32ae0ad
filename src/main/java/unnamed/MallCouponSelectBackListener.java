/*
 * Title bar back handler that goes through the activity's onBackPressed, so title-bar back follows
 * the same path as the system back key.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCouponSelectActivity;

public class MallCouponSelectBackListener implements TitleBar.OnBackListener {
    final MallCouponSelectActivity activity;

    public MallCouponSelectBackListener(MallCouponSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        activity.onBackPressed();
    }
}
