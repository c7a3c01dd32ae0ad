/*
 * Finishes the upload of a locally created post once the server replies. Both callbacks run under
 * the uploader's lock. On success, the server's post replaces the local row under the latest key,
 * and the post's topic is marked as joined, both in storage and in the cached topic lists. Only
 * the cached topic also gets its post count raised by one. On failure, the local post is set to
 * local 3 and saved, the cache entry is refreshed, and the uploader is told the post's status.
 * afterResponse puts the local post id into params, and the new post and topic ids when the server
 * returned a post.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.event.api.NewEventPostRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.EventUploader;
import com.dw.btime.shopping.engine.dao.EventPostDao;
import com.dw.btime.shopping.engine.dao.EventTopicDao;

public class EventPostUploadListener implements CloudCommand.OnResponseListener {
    private final EventPost localPost;
    final EventUploader eventUploader;

    public EventPostUploadListener(EventUploader eventUploader1, EventPost post) {
        super();
        eventUploader = eventUploader1;
        localPost = post;
    }

    @Override
    public void onResponse(int msgId, int code, Object data) {
        // Both callbacks take the uploader's lock, so their storage and cache writes cannot
        // overlap with other code holding that lock.
        synchronized (EventUploader.getLock(eventUploader)) {
            NewEventPostRes resp = (NewEventPostRes) data;
            if (code == 0) {
                if (resp != null) {
                    if (resp.getPost() != null) {
                        // The server copy is stored with local 0 so it is no longer treated as a
                        // local post.
                        resp.getPost().setLocal(0);
                        EventPostDao.Instance().insertPost(EventMgr.createPostKey("latest", localPost.getTid()), resp.getPost());
                        // The local row is deleted only after the server copy is inserted; with a
                        // null reply or post, the local row stays.
                        EventPostDao.Instance().deleteAt(localPost);
                    }
                }
                // A null topic id becomes 0, and the post key in the lines above is built from
                // getTid() directly.
                long topicId = localPost.getTid() != null ? localPost.getTid() : 0;
                EventTopic topic = null;
                // The topic is looked up in the all list first and in the owned list only if not
                // found there.
                topic = EventTopicDao.Instance().queryTopic(topicId, "all");
                if (topic == null) {
                    topic = EventTopicDao.Instance().queryTopic(topicId, "owned");
                }
                if (topic != null) {
                    topic.setHasJoin(true);
                    EventTopicDao.Instance().updateAllTopic(topic);
                }
            } else {
                if (localPost != null) {
                    // Any nonzero code sets local to 3 and saves the post under the latest key of
                    // its topic.
                    localPost.setLocal(3);
                    EventPostDao.Instance().updatePost(EventMgr.createPostKey("latest", localPost.getTid()), localPost);
                }
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object data, Bundle params) {
        synchronized (EventUploader.getLock(eventUploader)) {
            NewEventPostRes resp = (NewEventPostRes) data;
            EventMgr eventMgr = BTEngine.singleton().getEventMgr();
            EventPost newPost = null;
            if (code == 0) {
                // Success may carry a null body; the post cache is then left as it is.
                if (resp != null) {
                    newPost = resp.getPost();
                    // Both the local post and the server post go to the manager for the latest
                    // list.
                    eventMgr.updateEventPost("latest", localPost, newPost);
                }
                long topicId = localPost.getTid() != null ? localPost.getTid() : 0;
                EventTopic topic = eventMgr.getEventTopicFromCache(topicId);
                if (topic == null) {
                    topic = eventMgr.getSkipEventTopic(topicId);
                }
                if (topic != null) {
                    topic.setHasJoin(true);
                    // A null count is read as 0, so a cached count of 4 becomes 5 and a null count
                    // becomes 1.
                    int postNum = topic.getPostNum() != null ? topic.getPostNum() : 0;
                    postNum ++;
                    topic.setPostNum(postNum);
                    // Both topic caches get the same object, so the main topic list and the skip
                    // cache stay in step.
                    eventMgr.updateTopicInCache(topic);
                    eventMgr.updateEventTopicInSkipCache(topic);
                }
            } else {
                if (localPost != null) {
                    localPost.setLocal(3);
                    eventMgr.updateEventPost("latest", localPost, localPost);
                    // The uploader is told the failed status only after the cache holds it.
                    EventUploader.accessNotifyPostStatus(eventUploader, localPost);
                }
            }
            if (localPost != null) {
                // Added on success and on failure, so receivers can always match the reply to the
                // local post.
                params.putLong("local_event_post_id", localPost.getPid());
            }
            if (newPost != null) {
                params.putLong("event_post_id", newPost.getPid());
                params.putLong("event_topic_id", newPost.getTid() != null ? newPost.getTid() : 0);
            }
        }
    }
}
