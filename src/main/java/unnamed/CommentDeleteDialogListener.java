/*
 * Handles the buttons of a delete prompt. A positive click asks the treasury manager to delete the
 * stored comment id through deleteCommentByOpt and shows a wait dialog; a negative click does
 * nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.dw.btime.shopping.view.BTDialog;

public class CommentDeleteDialogListener implements BTDialog.OnDlgClickListener {

    final TreasuryArtCommentActivity activity;
    private final long commentId;

    public CommentDeleteDialogListener(TreasuryArtCommentActivity activity, long commentId){
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public void onPositiveClick() {
        BTEngine.singleton().getTreasuryMgr().deleteCommentByOpt(commentId);
        // The wait dialog stays up until the message carrying the request's result is handled.
        activity.showWaitDialog();
    }

    @Override
    public void onNegativeClick() {
    }
}
