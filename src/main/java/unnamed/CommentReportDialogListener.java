/*
 * Handles the buttons of a report prompt. A positive click sends reportComment for the stored id
 * through the treasury manager and shows a wait dialog; a negative click does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.dw.btime.shopping.view.BTDialog;

public class CommentReportDialogListener implements BTDialog.OnDlgClickListener {

    final TreasuryArtCommentActivity activity;
    private final long commentId;

    public CommentReportDialogListener(TreasuryArtCommentActivity activity, long commentId){
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public void onPositiveClick() {
        BTEngine.singleton().getTreasuryMgr().reportComment(commentId);
        activity.showWaitDialog();
    }

    @Override
    public void onNegativeClick() {

    }
}
