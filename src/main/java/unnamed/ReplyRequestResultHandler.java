/*
 * Handles a result whose success marks the user as joined. The result is acted on only if it
 * matches the request id the activity is waiting for. It then posts GroupCountTipRunnable to the
 * UI thread, which shows the group tip and resumes the reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ReplyRequestResultHandler implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    public ReplyRequestResultHandler(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ForumTopicDetailActivity.callHideWaitDialog(activity);
        Bundle data = msg.getData();
        int requestId = data.getInt("requestId", 0);
        boolean isReply = data.getBoolean("is_reply_post", false);
        // -1 is used when the message carries no position.
        final int position = data.getInt("position", -1);
        // A pending id of 0 causes every result to be ignored, and results for other ids are
        // dropped too. In both cases the wait dialog has already been hidden above.
        if (ForumTopicDetailActivity.getPendingRequestId(activity) != 0 && ForumTopicDetailActivity.getPendingRequestId(activity) == requestId) {
            // Error code 9009 is handled the same as success.
            if (ForumTopicDetailActivity.isMessageOK(msg) || msg.arg1 == 9009) {
                ForumTopicDetailActivity.setHasJoined(activity, true);
                activity.runOnUiThread(new GroupCountTipRunnable(this, isReply, position));
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
