/*
 * Handles the reply to a topic submit. The wait dialog is dismissed first. On success the trimmed
 * title goes back to the caller under "forum_topic_title" and the screen closes. On failure the
 * error code in msg.arg1 is shown, unless the activity is paused.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumEditTopicActivity;

public class EditTopicSubmitListener implements BTMessageLooper.OnMessageListener {


	public EditTopicSubmitListener(ForumEditTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		ForumEditTopicActivity.hideWaitDialogFor(activity);
		if (ForumEditTopicActivity.isMessageOK(msg)) {
			Intent intent = new Intent();
			intent.putExtra("forum_topic_title", activity.mTitleEt.getText().toString().trim());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			if (!activity.mPause) {
				CommonUI.showError(activity, msg.arg1);
			}
		}
	}

	final ForumEditTopicActivity activity;
}
