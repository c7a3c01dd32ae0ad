package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnCancelListener;
import com.dw.btime.shopping.mall.MallGetCouponActivity;

/**
 * Title bar cancel handler that closes the get-coupon screen through the activity's static
 * closeActivity helper.
 */
public class MallGetCouponCancelListener implements TitleBar.OnCancelListener {
    final MallGetCouponActivity activity;

    public MallGetCouponCancelListener(MallGetCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View v) {
        MallGetCouponActivity.closeActivity(this.activity);
    }
}
