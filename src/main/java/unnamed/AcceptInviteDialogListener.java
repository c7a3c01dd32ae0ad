/*
 * Handles the buttons of the dialog shown on the AcceptInvite screen: the positive button closes
 * the screen, and the negative button does nothing.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.AcceptInvite;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

/**
 * AcceptInvite Dialog的点击事件监听类
 */
public class AcceptInviteDialogListener implements BTDialog.OnDlgClickListener {
    final AcceptInvite invite;

    public AcceptInviteDialogListener(AcceptInvite invite) {
        this.invite = invite;
    }

    @Override
    public void onPositiveClick() {
        AcceptInvite.hideKeyboard(invite, AcceptInvite.getInviteInput(invite));
        // A result is set only when the screen was opened from the "more" path. Otherwise the
        // screen finishes with no result.
        if (AcceptInvite.isFromMore(invite)) {
            Intent intent = new Intent();
            intent.putExtra("bid", AcceptInvite.getBabyId(invite));
            intent.putExtra("changetobabylist", true);//需要跳转页面
            intent.putExtra("is_accept_invite", true);
            // -1 is Activity.RESULT_OK; the extras carry the baby id and flags asking the caller
            // to switch to the baby list.
            invite.setResult(-1, intent);
        }
        invite.finish();
    }

    @Override
    public void onNegativeClick() {
    }
}
