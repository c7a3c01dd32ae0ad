/*
 * Handles join replies on the topic list. The reply that matches the pending request id marks the
 * result as changed and the user as joined. It then runs the limit tip on the UI thread and passes
 * on the is_reply_post flag, so topic creation can follow.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

public class TopicListReplyListener implements BTMessageLooper.OnMessageListener {


	public TopicListReplyListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		activity.hideWaitDialog();
		Bundle bundle = msg.getData();
		int requestId = bundle.getInt("requestId", 0);
		boolean isReply = bundle.getBoolean("is_reply_post", false);
		if (ForumGroupTopicListActivity.getPendingState(activity) != 0) {
			if (ForumGroupTopicListActivity.getPendingState(activity) == requestId) {
				// Error code 9009 takes the success path here, as it does on the detail screen.
				if (ForumGroupTopicListActivity.isMessageOK(msg) || 9009 == msg.arg1) {
					ForumGroupTopicListActivity.setResultChanged(activity, true);
					ForumGroupTopicListActivity.setHasJoined(activity, true);
					activity.runOnUiThread(new TopicListLimitTipRunnable(this, isReply));
				} else {
					// Unlike the other reply handlers, this one shows the error even while the
					// activity is paused.
					CommonUI.showError(activity, msg.arg1);
				}
			}
		}
	}

	final ForumGroupTopicListActivity activity;
}
