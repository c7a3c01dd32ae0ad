/*
 * Handles the buttons of a remove prompt. A positive click calls delComment with the comment id
 * and the activity's mItemId, then shows a wait dialog until the result arrives; a negative click
 * does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.dw.btime.shopping.view.BTDialog;

public class CommentRemoveDialogListener implements BTDialog.OnDlgClickListener {

    final TreasuryArtCommentActivity activity;
    private final long commentId;

    public CommentRemoveDialogListener(TreasuryArtCommentActivity activity, long commentId){
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public void onPositiveClick() {
        BTEngine.singleton().getTreasuryMgr().delComment(commentId, activity.mItemId);
        activity.showWaitDialog();
    }

    @Override
    public void onNegativeClick() {
    }
}
