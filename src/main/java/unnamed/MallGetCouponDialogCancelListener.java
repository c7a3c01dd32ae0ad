package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.mall.MallGetCouponActivity;

/**
 * Runs when the user cancels the waiting dialog, for example with the back key, and hides it
 * through the activity.
 */
public class MallGetCouponDialogCancelListener implements DialogInterface.OnCancelListener {
    final MallGetCouponActivity activity;

    public MallGetCouponDialogCancelListener(MallGetCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.hideWaitDialog();
    }
}
