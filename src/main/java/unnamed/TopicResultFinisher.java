/*
 * On success it returns RESULT_OK to the caller and finishes the screen. The result holds the
 * topic id from the message data, an update flag of false and the has-joined flag. Failures show
 * the arg1 error only while the screen is in the foreground.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class TopicResultFinisher implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    public TopicResultFinisher(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ForumTopicDetailActivity.callHideWaitDialog(activity);
        if (ForumTopicDetailActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            // A missing topic id is returned as 0.
            long topicId = bundle.getLong("forum_topic_id", 0L);
            Intent intent = new Intent();
            intent.putExtra("forum_topic_id", topicId);
            intent.putExtra("forum_topic_oper_is_update", false);
            intent.putExtra("has_joined", ForumTopicDetailActivity.isHasJoined(activity));
            // The result must be set before finish so the caller receives this intent.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            if (!ForumTopicDetailActivity.isInBackground(activity))
                CommonUI.showError(activity, msg.arg1);
        }
    }
}
