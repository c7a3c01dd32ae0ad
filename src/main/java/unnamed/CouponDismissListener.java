/*
 * When the coupon popup window is dismissed, notifies the bar's pop listener through onHide; the
 * call is skipped if the bar has no listener.
 */
package unnamed;

import android.widget.PopupWindow;

import com.dw.btime.shopping.mall.view.MallCouponActionBar;

public class CouponDismissListener implements PopupWindow.OnDismissListener {
    final MallCouponActionBar bar;
    public CouponDismissListener(final MallCouponActionBar bar) {
        this.bar = bar;
    }

    public void onDismiss() {
        if (MallCouponActionBar.getPopListener(bar) != null) {
            MallCouponActionBar.getPopListener(bar).onHide();
        }
    }
}
