/*
 * Handles the reply for a locally created post: it looks up the post in the latest list by topic
 * and server id and acts only when getTopicType for it is not 1. On success it flags the posts as
 * changed and passes the local id, server id and topic id to refreshLatestPost; on error it shows
 * the message unless the activity is paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.event.api.EventPost;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.event.EventPostListBaseActivity;

public class EventPostLocalPostListener implements BTMessageLooper.OnMessageListener {
    final  EventPostListBaseActivity activity;

    public EventPostLocalPostListener(EventPostListBaseActivity activity) {
        this.activity = activity;
    }
    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        long localId = bundle.getLong("local_event_post_id", 0);
        long pId = bundle.getLong("event_post_id", 0);
        long topicId = bundle.getLong("event_topic_id", 0);
        EventPost post = BTEngine.singleton().getEventMgr().getEventPost("latest",topicId,pId);
        if (1 != activity.getTopicType(post)) {
            if (EventPostListBaseActivity.isMessageOK(msg)) {
                activity.mPostChanged = true;
                EventPostListBaseActivity.refreshLatestPost(activity,localId,pId,topicId);
            } else if (EventPostListBaseActivity.isMessageError(msg) && !activity.mPause) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
