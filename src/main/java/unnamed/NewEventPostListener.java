/*
 * Handles the reply to creating a post. The field newPost holds the local post that was sent, and
 * its topic id picks every key and topic used here. onResponse stores the server's post under the
 * latest key of that topic, then marks the topic as joined and raises its stored post count by
 * one. The topic is searched for in the all list and then in the owned list. afterResponse adds
 * the server's post to the cached latest list and makes the same change to the cached topic. It
 * puts the post and topic ids into params only when the server returned a post.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.event.api.NewEventPostRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.dao.EventPostDao;
import com.dw.btime.shopping.engine.dao.EventTopicDao;

public class NewEventPostListener implements CloudCommand.OnResponseListener {
    private final EventPost newPost;
    final EventMgr eventMgr;

    public NewEventPostListener(EventMgr eventMgr1, EventPost localPost) {
        super();
        eventMgr = eventMgr1;
        newPost = localPost;
    }

    @Override
    public void onResponse(int msgId, int code, Object data) {
        if (code == 0) {
            NewEventPostRes resp = (NewEventPostRes) data;
            // The topic comes from the local post, not the server's reply, and a null topic id
            // becomes 0.
            long topicId = newPost.getTid() != null ? newPost.getTid() :0;
            if (resp != null) {
                if (resp.getPost() != null) {
                    EventPostDao.Instance().insertPost(EventMgr.createPostKey("latest", topicId), resp.getPost());
                }
            }

            EventTopic topic = null;
            topic = EventTopicDao.Instance().queryTopic(topicId, "all");
            if (topic == null) {
                topic = EventTopicDao.Instance().queryTopic(topicId, "owned");
            }
            if (topic != null) {
                topic.setHasJoin(true);
                // A null count is read as 0, so a stored count of 7 becomes 8.
                int postNum = topic.getPostNum() != null ? topic.getPostNum() : 0;
                postNum ++;
                topic.setPostNum(postNum);
                EventTopicDao.Instance().updateAllTopic(topic);
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object data, Bundle params) {
        // This local variable hides the field; from here, the field is reached through
        // this.newPost.
        EventPost newPost = null;
        if (code == 0) {
            NewEventPostRes resp = (NewEventPostRes) data;
            if (resp != null) {
                newPost = resp.getPost();
                // The topic is read through the engine's manager, while the cache writes below go
                // through the field.
                EventMgr eventMgr = BTEngine.singleton().getEventMgr();
                long topicId = this.newPost.getTid() != null ? this.newPost.getTid() : 0;
                EventMgr.addPostToCache(this.eventMgr, "latest", topicId, newPost, true);

                EventTopic topic = eventMgr.getEventTopicFromCache(topicId);
                if (topic == null) {
                    topic = eventMgr.getSkipEventTopic(topicId);
                }
                if (topic != null) {
                    int postNum = topic.getPostNum() != null ? topic.getPostNum() : 0;
                    postNum ++;
                    topic.setPostNum(postNum);
                    topic.setHasJoin(true);
                    this.eventMgr.updateTopicInCache(topic);
                    this.eventMgr.updateEventTopicInSkipCache(topic);
                }
            }
        }
        // With a failed code or a null reply nothing is added, so receivers find no post id.
        if (newPost != null) {
            params.putLong("event_post_id", newPost.getPid());
            params.putLong("event_topic_id", newPost.getTid() != null ? newPost.getTid() : 0);
        }
    }
}
