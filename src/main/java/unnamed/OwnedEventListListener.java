/*
 * Stores the user's own posts and topics, which come in one reply and are kept under the owned
 * scope with topic 0. When refresh is set, onResponse replaces the stored owned topics, owned
 * posts and owned users. afterResponse then replaces the cached owned post list with the reply's
 * posts merged with local posts, and replaces the cached owned topic list. A later page appends
 * its posts and topics to the cache one by one and does not touch storage. The reply's users are
 * cached on every success, and a count of 20 goes into params on every call.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostListRes;
import com.bravero.webser.event.api.EventTopic;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.dao.EventPostDao;
import com.dw.btime.shopping.engine.dao.EventTopicDao;
import com.dw.btime.shopping.engine.dao.EventUserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OwnedEventListListener implements CloudCommand.OnResponseListener {
    private final boolean refresh;
    final EventMgr eventMgr;
    public OwnedEventListListener(EventMgr eventMgr1, boolean refresh1) {
        super();
        eventMgr = eventMgr1;
        refresh = refresh1;
    }

    @Override
    public void onResponse(int msgId, int code, Object data) {
        if (code == 0) {
            EventPostListRes resp = (EventPostListRes) data;
            if (resp != null) {
                if (refresh) {
                    // Each of the three tables is cleared for the owned scope before the reply's
                    // rows go in, so rows missing from the reply do not stay.
                    EventTopicDao.Instance().deleteTopicByScope("owned");
                    EventTopicDao.Instance().insertTopics("owned", resp.getTopicList());

                    EventPostDao.Instance().deletePostByScope("owned", 0L);
                    EventPostDao.Instance().insertPosts(EventMgr.createPostKey("owned", 0L), resp.getList());

                    EventUserDao.Instance().deteleAllByScope("owned");
                    EventUserDao.Instance().insertList(resp.getUserList(), "owned");
                }
            }
        }

    }

    @Override
    public void afterResponse(int msgId, int code, Object data, Bundle params) {
        if (code == 0) {
            EventPostListRes resp = (EventPostListRes) data;
            int postKey = EventMgr.createPostKey("owned", 0L);
            // Read on every successful reply but used only when refresh is set.
            List<EventPost> localList = eventMgr.quaryLocalPostList(0L);
            if (resp != null) {
                EventMgr.cacheUsers(eventMgr, resp.getUserList());
                List<EventPost> list = resp.getList();
                List<EventTopic> topicList = resp.getTopicList();
                if (refresh) {
                    if (EventMgr.getPostCache(eventMgr) == null) {
                        EventMgr.setPostCache(eventMgr, new HashMap<Integer, List<EventPost>>());
                    }
                    EventMgr.getPostCache(eventMgr).remove(postKey);
                    // The server page is merged with the local posts for topic 0 before caching,
                    // so local posts stay in the owned list.
                    list = EventMgr.mergePosts(eventMgr, list, localList);
                    EventMgr.getPostCache(eventMgr).put(postKey, list);

                    if (EventMgr.getTopicCache(eventMgr) == null) {
                        EventMgr.setTopicCache(eventMgr, new HashMap<String, List<EventTopic>>());
                    }
                    EventMgr.getTopicCache(eventMgr).remove("owned");
                    // The topic list is put as it is, so a null topicList is cached under owned.
                    EventMgr.getTopicCache(eventMgr).put("owned", topicList);
                } else {
                    // Posts and topics are appended apart, so a page with posts and no topics only
                    // grows the post list; 20 cached plus 20 new gives 40.
                    if (list != null) {
                        if (EventMgr.getPostCache(eventMgr) == null) {
                            EventMgr.setPostCache(eventMgr, new HashMap<Integer, List<EventPost>>());
                        }
                        List<EventPost> listCache = EventMgr.getPostCache(eventMgr).get(postKey);
                        if (listCache == null)
                            listCache = new ArrayList<>();
                        listCache.addAll(list);
                        EventMgr.getPostCache(eventMgr).remove(postKey);
                        EventMgr.getPostCache(eventMgr).put(postKey, listCache);
                    }

                    if (topicList != null) {
                        if (EventMgr.getTopicCache(eventMgr) == null) {
                            EventMgr.setTopicCache(eventMgr, new HashMap<String, List<EventTopic>>());
                        }
                        List<EventTopic> topicCache = EventMgr.getTopicCache(eventMgr).get("owned");
                        if (topicCache == null)
                            topicCache = new ArrayList<>();
                        topicCache.addAll(topicList);
                        EventMgr.getTopicCache(eventMgr).remove("owned");
                        EventMgr.getTopicCache(eventMgr).put("owned", topicCache);
                    }
                }
            }
        }
        // Set whatever the code.
        params.putInt("count", 20);
    }
}
