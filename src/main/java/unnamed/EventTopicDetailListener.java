/*
 * Stores a topic's detail reply: the topic, its posts and their users. The list scope is rank when
 * the topic's status is 2 and latest otherwise, and both callbacks work it out the same way, so
 * storage and cache use the same key. onResponse replaces the stored posts for that scope and
 * topic and the stored users for the scope. afterResponse caches the users, puts the topic into
 * both topic caches, replaces the cached post list and records the topic's refresh time.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.event.api.EventTopicRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.dao.EventPostDao;
import com.dw.btime.shopping.engine.dao.EventUserDao;

import java.util.HashMap;
import java.util.List;

public class EventTopicDetailListener implements CloudCommand.OnResponseListener {
    private final long topicId;
    final EventMgr eventMgr;
    public EventTopicDetailListener(EventMgr eventMgr1, long topicId) {
        super();
        eventMgr = eventMgr1;
        this.topicId = topicId;
    }

    @Override
    public void onResponse(int msgId, int code, Object data) {
        if (code == 0) {
            EventTopicRes resp = (EventTopicRes) data;
            if (resp != null) {
                EventTopic topic = resp.getTopic();
                String scope = "latest";
                // Only status 2 chooses rank; a null topic, a null status or status 1 all keep
                // latest.
                if (!(topic == null || topic.getStatus() == null || topic.getStatus() != 2)) {
                    scope = "rank";
                }
                EventPostDao.Instance().deletePostByScope(scope, topicId);
                EventPostDao.Instance().insertPosts(EventMgr.createPostKey(scope, topicId), resp.getPostList());

                // Users are cleared for the whole scope, not only for this topic.
                EventUserDao.Instance().deteleAllByScope(scope);
                EventUserDao.Instance().insertList(resp.getUserList(), scope);
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object data, Bundle params) {
        if (code == 0) {
            EventTopicRes resp = (EventTopicRes) data;
            if (resp != null) {
                EventTopic topic = resp.getTopic();
                String scope = "latest";
                if (!(topic == null || topic.getStatus() == null || topic.getStatus() != 2)) {
                    scope = "rank";
                }

                int postKey = EventMgr.createPostKey(scope, topicId);
                EventMgr.cacheUsers(eventMgr, resp.getUserList());
                eventMgr.addEventTopicInSkipCache(topic);

                eventMgr.updateTopicInCache(topic);
                List<EventPost> postList = resp.getPostList();
                if (EventMgr.getPostCache(eventMgr) == null) {
                    EventMgr.setPostCache(eventMgr, new HashMap<Integer, List<EventPost>>());
                }
                EventMgr.getPostCache(eventMgr).remove(postKey);
                // The cached list is replaced by the reply's posts as they are, with no merge of
                // local posts.
                EventMgr.getPostCache(eventMgr).put(postKey, postList);
            }
            // The refresh time is recorded on every success, even when the reply body is null.
            EventMgr.updateSkipRefreshTime(eventMgr, topicId, System.currentTimeMillis());
        }
    }
}
