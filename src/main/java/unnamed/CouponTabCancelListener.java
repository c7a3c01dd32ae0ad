/*
 * When a dialog is cancelled, for example with the back key, this tells the coupon tab activity to
 * hide its wait dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.mall.MallCouponTabActivity;

public class CouponTabCancelListener implements DialogInterface.OnCancelListener {

    final MallCouponTabActivity activity;

    public CouponTabCancelListener(MallCouponTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
