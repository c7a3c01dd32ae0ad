/*
 * When its close control is clicked, hides the coupon action bar by calling hideActionBar on the
 * bar given at construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallCouponActionBar;

public class CouponCloseClickListener implements View.OnClickListener {
    final MallCouponActionBar bar;
    public CouponCloseClickListener(final MallCouponActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.hideActionBar();
    }
}
