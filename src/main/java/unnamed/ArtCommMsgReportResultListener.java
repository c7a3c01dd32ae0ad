/*
 * Handles the reply to a comment report by hiding the wait dialog and then, unless the screen is
 * paused, showing a success or failure tip.
 */
package unnamed;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryArtCommMsgActivity;

public class ArtCommMsgReportResultListener implements BTMessageLooper.OnMessageListener {
    final TreasuryArtCommMsgActivity activity;

    public ArtCommMsgReportResultListener(TreasuryArtCommMsgActivity treasuryArtCommMsgActivity) {
        activity = treasuryArtCommMsgActivity;
    }

    @Override
    public void onMessage(android.os.Message msg) {
        activity.hideWaitDialog();
        // The dialog is hidden before the pause check so it is dismissed even when the tip is
        // skipped.
        if (activity.mPause)
            return;
        if (TreasuryArtCommMsgActivity.isMessageOK(msg)) {
            CommonUI.showTipInfo(activity, R.string.str_resport_artcomment_success);
        } else {
            CommonUI.showTipInfo(activity, R.string.str_resport_artcomment_failed);
        }
    }
}
