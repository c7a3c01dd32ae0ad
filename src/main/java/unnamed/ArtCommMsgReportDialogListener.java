/*
 * Handles the confirmation dialog for reporting a comment. Confirming sends a report for the
 * stored comment id through the treasury manager and shows a wait dialog, while cancelling does
 * nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.treasury.TreasuryArtCommMsgActivity;
import com.dw.btime.shopping.view.BTDialog;

public class ArtCommMsgReportDialogListener implements BTDialog.OnDlgClickListener {
    final TreasuryArtCommMsgActivity activity;
    private final long commentId;

    public ArtCommMsgReportDialogListener(TreasuryArtCommMsgActivity treasuryArtCommMsgActivity, long id) {
        activity = treasuryArtCommMsgActivity;
        commentId = id;
    }

    @Override
    public void onNegativeClick() {

    }

    @Override
    public void onPositiveClick() {
        BTEngine.singleton().getTreasuryMgr().reportComment(commentId);
        // The wait dialog stays up until something hides it when the report reply arrives.
        activity.showWaitDialog();
    }

}
