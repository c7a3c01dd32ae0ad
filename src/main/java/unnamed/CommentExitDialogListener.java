/*
 * Callbacks for the leave-comment confirmation dialog. Confirming hides the soft keyboard for the
 * content field and then finishes the activity; cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryAddCommentActivity;
import com.dw.btime.shopping.view.BTDialog;

public class CommentExitDialogListener implements BTDialog.OnDlgClickListener {
    final TreasuryAddCommentActivity activity;

    public CommentExitDialogListener(TreasuryAddCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
        TreasuryAddCommentActivity.hideKeyBoard(activity, TreasuryAddCommentActivity.contentEditTextOf(activity));
        activity.finish();
    }
}
