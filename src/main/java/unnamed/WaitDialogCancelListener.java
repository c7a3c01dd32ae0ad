/*
 * When the wait dialog is cancelled, for example with the back button, the message list activity
 * hides it through its own hideWaitDialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.MsgListBaseActivity;

public class WaitDialogCancelListener implements DialogInterface.OnCancelListener {
    final MsgListBaseActivity activity;

    public WaitDialogCancelListener(MsgListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        activity.hideWaitDialog();
    }
}
