/*
 * Handles the exit-confirmation dialog: confirming hides the keyboard for the content field and
 * finishes the reply screen, and declining does nothing.
 */
package unnamed;

import com.dw.btime.shopping.forum.ForumReplyPostActivity;
import com.dw.btime.shopping.view.BTDialog;

public class ReplyExitDialogListener implements BTDialog.OnDlgClickListener {
    final ForumReplyPostActivity activity;

    public ReplyExitDialogListener(ForumReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        // The keyboard is hidden before finish, while the content field still belongs to a live
        // screen.
        activity.hideSoftKeyBoard(activity.mContentEt);
        activity.finish();
    }

    @Override
    public void onNegativeClick() {

    }
}
