/*
 * Handles the result message of a reply submission. The wait dialog is dismissed and the
 * submitting flag cleared in every case; then the screen finishes on success, or the error code in
 * msg.arg1 is shown.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumReplyPostActivity;

public class ReplyMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumReplyPostActivity activity;

    public ReplyMessageListener(ForumReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ForumReplyPostActivity.dismissWaitDialog(activity);
        // Clearing the flag lets ReplyNextListener start a new submission after a failure.
        ForumReplyPostActivity.setSubmitting(activity, false);
        if (ForumReplyPostActivity.isMessageOK(msg)) {
            activity.finish();
        } else {
            // No error is shown while the activity is paused.
            if (!activity.mPause) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
