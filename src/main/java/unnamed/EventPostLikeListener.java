/*
 * Applies a successful like reply to the post identified by postId, topicId and scope. Both code 0
 * and code 15004 mark the post liked, but only code 0 raises its like count. onResponse does this
 * on the stored copy and writes it back under four list keys: hot, latest and owned for the topic,
 * plus owned for topic 0. afterResponse makes the same change to each matching post already held
 * in the manager's post cache. afterResponse also adds the post id to params on every call,
 * including failures.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.event.api.EventPost;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.dao.EventPostDao;

import java.util.List;

public class EventPostLikeListener implements CloudCommand.OnResponseListener {
    /**
     * Used only to find the stored post; the cache update in afterResponse looks posts up by id
     * alone.
     */
    private final String scope;
    private final long topicId;
    private final long postId;
    final EventMgr eventMgr;

    public EventPostLikeListener(EventMgr eventMgr1, long postId1, long topicId1, String scope1) {
        super();
        eventMgr = eventMgr1;
        postId = postId1;
        topicId = topicId1;
        scope = scope1;
    }

    @Override
    public void onResponse(int msgId, int code, Object data) {
        // Code 15004 is handled like a success that adds no like; any other nonzero code leaves
        // the stored post unchanged.
        if (code == 0 || code == 15004) {
            EventPost eventPost = EventPostDao.Instance().queryPost(postId, topicId, scope);
            if (eventPost != null) {
                // A null stored count is read as 0 and a negative one is raised to 0, so a stored
                // -3 becomes 0 and then 1 after code 0.
                int likeNum = eventPost.getLikeNum() != null ? eventPost.getLikeNum() : 0;
                if (likeNum < 0) {
                    likeNum = 0;
                }
                boolean modify = false;
                if (code == 0) {
                    likeNum += 1;
                    eventPost.setLikeNum(likeNum);
                    modify = true;
                }
                // On code 15004 the row is rewritten only if the post is not yet liked, with a
                // null liked flag counting as not liked; an already liked post is left alone.
                if (!modify) {
                    if (eventPost.getLiked() != null ? !eventPost.getLiked().booleanValue() : true)
                        modify = true;
                }
                if (modify) {
                    eventPost.setLiked(true);
                    // The same post object is written under every list key it may appear in, so
                    // each stored list shows the new like state whichever list holds it.
                    EventPostDao.Instance().updatePost(EventMgr.createPostKey("hot", topicId), eventPost);
                    EventPostDao.Instance().updatePost(EventMgr.createPostKey("latest", topicId), eventPost);
                    EventPostDao.Instance().updatePost(EventMgr.createPostKey("owned", topicId), eventPost);
                    //owned topic
                    EventPostDao.Instance().updatePost(EventMgr.createPostKey("owned", 0L), eventPost);
                }
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object data, Bundle params) {
        if (code == 0 || code == 15004) {
            int key;
            EventPost eventPostRef;
            List<EventPost> eventPostList;

            // With no post cache there is nothing in memory to update, and only the params step
            // below still runs.
            if (EventMgr.getPostCache(eventMgr) != null) {
                //hot
                key = EventMgr.createPostKey("hot", topicId);
                // Each of the four lists is updated only if it is cached and findPost finds the
                // post in it; the four blocks differ only in the key.
                if (EventMgr.getPostCache(eventMgr).containsKey(key)) {
                    eventPostList = EventMgr.getPostCache(eventMgr).get(key);
                    eventPostRef = EventMgr.findPost(eventMgr, eventPostList, postId);
                    if (eventPostRef != null) {
                        if (code == 0) {
                            // Unlike the stored copy, a null cached count stays null here instead
                            // of becoming 1.
                            if (eventPostRef.getLikeNum() != null) {
                                eventPostRef.setLikeNum(eventPostRef.getLikeNum() + 1);
                            }
                        }
                        eventPostRef.setLiked(true);
                    }
                }

                //latest
                key = EventMgr.createPostKey("latest", topicId);
                if (EventMgr.getPostCache(eventMgr).containsKey(key)) {
                    eventPostList = EventMgr.getPostCache(eventMgr).get(key);
                    eventPostRef = EventMgr.findPost(eventMgr, eventPostList, postId);
                    if (eventPostRef != null) {
                        if (code == 0) {
                            if (eventPostRef.getLikeNum() != null) {
                                eventPostRef.setLikeNum(eventPostRef.getLikeNum() + 1);
                            }
                        }
                        eventPostRef.setLiked(true);
                    }
                }

                //owned
                key = EventMgr.createPostKey("owned", topicId);
                if (EventMgr.getPostCache(eventMgr).containsKey(key)) {
                    eventPostList = EventMgr.getPostCache(eventMgr).get(key);
                    eventPostRef = EventMgr.findPost(eventMgr, eventPostList, postId);
                    if (eventPostRef != null) {
                        if (code == 0) {
                            if (eventPostRef.getLikeNum() != null) {
                                eventPostRef.setLikeNum(eventPostRef.getLikeNum() + 1);
                            }
                        }
                        eventPostRef.setLiked(true);
                    }
                }

                //owned topic
                key = EventMgr.createPostKey("owned", 0L);
                if (EventMgr.getPostCache(eventMgr).containsKey(key)) {
                    eventPostList = EventMgr.getPostCache(eventMgr).get(key);
                    eventPostRef = EventMgr.findPost(eventMgr, eventPostList, postId);
                    if (eventPostRef != null) {
                        if (code == 0) {
                            if (eventPostRef.getLikeNum() != null) {
                                eventPostRef.setLikeNum(eventPostRef.getLikeNum() + 1);
                            }
                        }
                        eventPostRef.setLiked(true);
                    }
                }
            }
        }
        // Put on every call, whatever the code, so receivers can tell which post the reply was
        // for.
        params.putLong("event_post_id", postId);
    }
}
