/*
 * Handles the server reply to deleting an event post. When reqId is 0, onResponse deletes the post
 * from the database and updates the stored topic. afterResponse then removes the post from
 * EventMgr's in-memory lists and updates the cached topic in the same way. Both places mark the
 * topic as not joined and lower its post count by one, never below zero. afterResponse puts the
 * post id into the bundle under event_post_id whatever the reqId.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventTopic;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.dao.EventPostDao;
import com.dw.btime.shopping.engine.dao.EventTopicDao;

public class EventPostDeleteCallback implements CloudCommand.OnResponseListener {
    final EventMgr eventMgr;
    private final EventPost post;

    public EventPostDeleteCallback(EventMgr eventMgr, EventPost post) {
        this.eventMgr = eventMgr;
        this.post = post;
    }

    @Override
    public void onResponse(int seq, int reqId, Object obj) {
        // Only reqId 0 changes the database; any other value leaves it untouched.
        if (reqId == 0) {
            EventPostDao.Instance().deleteAt(this.post);
            long tid = 0;
            if (this.post.getTid() != null) {
                tid = this.post.getTid().longValue();
            }
            // The topic may be stored under the all list or the owned list, and all is tried
            // first. A null tid looks up topic 0.
            EventTopic dbTopic = EventTopicDao.Instance().queryTopic(tid, "all");
            if (dbTopic == null) {
                dbTopic = EventTopicDao.Instance().queryTopic(tid, "owned");
            }
            if (dbTopic != null) {
                dbTopic.setHasJoin(Boolean.valueOf(false));
                int num = 0;
                if (dbTopic.getPostNum() != null) {
                    // Example: a stored count of 3 becomes 2. A count of 0 becomes -1 and is
                    // clamped to 0, and a missing count stays 0.
                    num = dbTopic.getPostNum().intValue() - 1;
                }
                if (num < 0) {
                    num = 0;
                }
                dbTopic.setPostNum(Integer.valueOf(num));
                EventTopicDao.Instance().updateAllTopic(dbTopic);
            }
        }
    }

    @Override
    public void afterResponse(int seq, int reqId, Object obj, Bundle data) {
        if (reqId == 0) {
            long tid;
            if (this.post.getTid() != null) {
                tid = this.post.getTid().longValue();
            } else {
                tid = 0;
            }
            // These calls unbox pid without a null check; a missing tid is treated as 0.
            EventMgr.removePostFromCache(this.eventMgr, "owned", tid, this.post.getPid().longValue());
            EventMgr.removePostFromCache(this.eventMgr, "latest", tid, this.post.getPid().longValue());
            EventMgr.removePostFromCache(this.eventMgr, "hot", tid, this.post.getPid().longValue());
            // The post is also removed from the owned list kept under topic 0, in addition to the
            // lists for its own topic above.
            EventMgr.removePostFromCache(this.eventMgr, "owned", 0L, this.post.getPid().longValue());
            // Falls back to the skip cache when the main topic cache does not have the topic.
            // Whichever copy is found is then written back to both caches.
            EventTopic cacheTopic = this.eventMgr.getEventTopicFromCache(tid);
            if (cacheTopic == null) {
                cacheTopic = this.eventMgr.getSkipEventTopic(tid);
            }
            if (cacheTopic != null) {
                cacheTopic.setHasJoin(Boolean.valueOf(false));
                int num = 0;
                // The count follows the same example as the database update: 3 becomes 2, and 0 or
                // a missing count ends at 0.
                if (cacheTopic.getPostNum() != null) {
                    num = cacheTopic.getPostNum().intValue() - 1;
                }
                if (num < 0) {
                    num = 0;
                }
                cacheTopic.setPostNum(Integer.valueOf(num));
                this.eventMgr.updateTopicInCache(cacheTopic);
                this.eventMgr.updateEventTopicInSkipCache(cacheTopic);
            }
        }
        // This line runs for every reqId, so listeners reading the bundle get the post id even
        // when the delete was not confirmed.
        data.putLong("event_post_id", this.post.getPid().longValue());
    }
}
