/*
 * Cancel handler for a dialog: whenever it is cancelled, the order activity's hideWaitDialog runs,
 * whatever dialog is passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.mall.MallOrderBaseActivity;

public class WaitDialogCancelListener4 implements DialogInterface.OnCancelListener {
    final MallOrderBaseActivity activity;

    public WaitDialogCancelListener4(MallOrderBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
