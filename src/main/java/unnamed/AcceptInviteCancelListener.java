package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.AcceptInvite;

/**
 * AcceptInvite dialog取消的监听事件类
 */
public class AcceptInviteCancelListener implements DialogInterface.OnCancelListener {
    final AcceptInvite invite;

    public AcceptInviteCancelListener(AcceptInvite invite) {
        this.invite = invite;
    }

    /**
     * Cancelling the dialog by back or an outside tap still hides the progress dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        invite.hideProgressDialog();
    }
}
