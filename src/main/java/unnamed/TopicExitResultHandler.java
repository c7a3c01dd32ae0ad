/*
 * On success it returns RESULT_OK to the caller and finishes the screen. The result carries the
 * topic id from the message, an update flag of false and the activity's has-joined flag. On
 * failure it shows the error only while the screen is in the foreground.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class TopicExitResultHandler implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    public TopicExitResultHandler(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ForumTopicDetailActivity.callHideWaitDialog(activity);
        if (ForumTopicDetailActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            // A missing id is returned as 0.
            long topicId = bundle.getLong("forum_topic_id", 0L);
            Intent intent = new Intent();
            intent.putExtra("forum_topic_id", topicId);
            intent.putExtra("forum_topic_oper_is_update", false);
            intent.putExtra("has_joined", ForumTopicDetailActivity.isHasJoined(activity));
            // setResult must come before finish, or the caller will not receive this intent.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            if (!ForumTopicDetailActivity.isInBackground(activity))
                CommonUI.showError(activity, msg.arg1);
        }
    }
}
