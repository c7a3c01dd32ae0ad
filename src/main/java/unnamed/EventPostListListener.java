/*
 * Stores one page of posts for a scope and topic. When refresh is set, onResponse replaces the
 * stored posts for that scope and topic, and the stored users for the scope, with the reply's
 * lists. afterResponse caches the reply's users; on refresh it replaces the cached post list with
 * the reply's posts merged with the topic's local posts. On a later page it appends the reply's
 * posts to the cached list and leaves the stored copy alone. A count of 20 goes into params on
 * every call.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.dao.EventPostDao;
import com.dw.btime.shopping.engine.dao.EventUserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventPostListListener implements CloudCommand.OnResponseListener {
    private final String scope;
    private final long topicId;
    private final boolean refresh;
    final EventMgr eventMgr;
    public EventPostListListener(EventMgr eventMgr1, boolean refresh1, String scope2, long topicId2) {
        super();
        eventMgr = eventMgr1;
        refresh = refresh1;
        scope = scope2;
        topicId = topicId2;
    }

    @Override
    public void onResponse(int msgId, int code, Object data) {
        if (code == 0) {
            EventPostListRes resp = (EventPostListRes) data;
            if (resp != null) {
                if (refresh) {
                    // Deleting before inserting keeps posts that are no longer in the reply out of
                    // the table; users are cleared for the whole scope, not only this topic.
                    EventPostDao.Instance().deletePostByScope(scope, topicId);
                    EventPostDao.Instance().insertPosts(EventMgr.createPostKey(scope, topicId), resp.getList());
                    EventUserDao.Instance().deteleAllByScope(scope);
                    EventUserDao.Instance().insertList(resp.getUserList(), scope);
                }
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object data, Bundle params) {
        if (code == 0) {
            EventPostListRes resp = (EventPostListRes) data;
            int postKey = EventMgr.createPostKey(scope, topicId);
            if (resp != null) {
                EventMgr.cacheUsers(eventMgr, resp.getUserList());
                List<EventPost> list = resp.getList();
                if (refresh) {
                    // The post cache is created on first use, so a refresh still works when
                    // nothing has been cached yet.
                    if (EventMgr.getPostCache(eventMgr) == null) {
                        EventMgr.setPostCache(eventMgr, new HashMap<Integer, List<EventPost>>());
                    }
                    EventMgr.getPostCache(eventMgr).remove(postKey);
                    // Local posts for the topic are read from storage and merged in, so the fresh
                    // server page does not replace them in the cache.
                    List<EventPost> localList = EventPostDao.Instance().queryLocalPostList(topicId);
                    list = EventMgr.mergePosts(eventMgr, list, localList);
                    EventMgr.getPostCache(eventMgr).put(postKey, list);
                } else {
                    if (list != null) {
                        if (EventMgr.getPostCache(eventMgr) == null) {
                            EventMgr.setPostCache(eventMgr, new HashMap<Integer, List<EventPost>>());
                        }
                        // A page that arrives with no cached list starts a new one; for example, a
                        // cached list of 20 plus a page of 20 gives 40.
                        List<EventPost> listCache = EventMgr.getPostCache(eventMgr).get(postKey);
                        if (listCache == null)
                            listCache = new ArrayList<>();
                        listCache.addAll(list);
                        EventMgr.getPostCache(eventMgr).remove(postKey);
                        EventMgr.getPostCache(eventMgr).put(postKey, listCache);
                    }
                }
            }
        }
        // Set whatever the code, even when no posts were cached.
        params.putInt("count", 20);
    }
}
