/*
 * Handles the reply to posting a comment. The wait dialog is dismissed on every reply. On success
 * the result is set to -1 (RESULT_OK) and the screen finishes. On failure the error is shown only
 * while the activity is not paused, so a screen in the background shows no error.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryAddCommentActivity;

public class CommentMessageListener implements BTMessageLooper.OnMessageListener {
    final TreasuryAddCommentActivity activity;

    public CommentMessageListener(TreasuryAddCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        TreasuryAddCommentActivity.dismissWaitDialog(activity);
        if (TreasuryAddCommentActivity.isMessageOK(msg)) {
            activity.setResult(-1);
            activity.finish();
        } else if (!TreasuryAddCommentActivity.isPaused(activity)) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
