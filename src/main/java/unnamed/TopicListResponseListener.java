/*
 * Applies a page of forum topics for a given group, scope and owner to the database and to
 * ForumMgr's caches. onResponse writes to the database only for the "latest_reply" scope on
 * refresh, replacing that group's topics and the users under the matching key. On success,
 * afterResponse adds the users to the cache and puts the response's group alone under tag -6. It
 * then keeps the topics either in the scoped topic cache or, for the "favorite" scope, in a map
 * keyed by owner id. Refresh replaces a list and a later page appends to it.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.forum.api.TopicListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumTopicDao;
import com.dw.btime.shopping.engine.dao.ForumUserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicListResponseListener implements CloudCommand.OnResponseListener {

    final ForumMgr forumMgr;
    private final String scope;
    private final boolean refresh;
    private final long groupId;
    private final long ownerId;

    public TopicListResponseListener(ForumMgr forumMgr, String scope, boolean refresh, long groupId, long ownerId) {
        this.forumMgr = forumMgr;
        this.scope = scope;
        this.refresh = refresh;
        this.groupId = groupId;
        this.ownerId = ownerId;
    }

    @Override
    public void onResponse(final int btMessage, int errorCode, Object response) {
        if (errorCode == 0) {
            TopicListRes res = (TopicListRes) response;
            if (res != null) {
                if ("latest_reply".equals(scope)) {
                    if (refresh) {
                        // The topic rows are keyed by the converted scope value plus groupId, and
                        // the users by the group, scope and owner key. Each set is deleted before
                        // insert so that the page replaces it.
                        ForumTopicDao.Instance().deteleAllByScopeAndGroup(ForumMgr.getTopicScopeValue(scope), groupId);
                        ForumTopicDao.Instance().insertList(groupId, ForumMgr.getTopicScopeValue(scope), res.getList());
                        ForumUserDao.Instance().deteleAllByScope(ForumMgr.createTopicScopeKey(groupId, scope, ownerId));
                        ForumUserDao.Instance().insertList(res.getUserList(), ForumMgr.createTopicScopeKey(groupId, scope, ownerId));
                    }
                }
            }
        }
    }

    @Override
    public void afterResponse(final int btMessage, int errorCode, Object response, Bundle extra) {

        if (errorCode == 0) {
            TopicListRes res = (TopicListRes) response;
            if (res != null) {
                List<Topic> topics = res.getList();
                forumMgr.addUsersToCache(res.getUserList());
                // Tag -6 is cleared and given this response's group, whatever the scope or refresh
                // flag.
                ForumMgr.uncacheGroupsByTag(forumMgr, -6);
                ForumMgr.cacheGroupToTag(forumMgr, -6, res.getGroup());
                if (!"favorite".equals(scope)) {
                    if (refresh) {
                        // A refresh drops the cached entry for this group, scope and owner before
                        // the page is added.
                        ForumMgr.uncacheTopicScope(forumMgr, groupId, scope, ownerId);
                        forumMgr.addTopicsToCache(groupId, scope, ownerId, topics);
                    } else {
                        if (topics != null) {
                            // Later pages are appended to the cached list, or a new one, and the
                            // combined list is passed back. Worked example: 20 cached plus 20 new
                            // gives 40.
                            List<Topic> oldTopics = ForumMgr.cachedTopics(forumMgr, groupId, scope, ownerId);
                            if (oldTopics == null) {
                                oldTopics = new ArrayList<>();
                            }
                            oldTopics.addAll(topics);
                            forumMgr.addTopicsToCache(groupId, scope, ownerId, oldTopics);
                        }
                    }
                } else {
                    // Favorite topics are keyed only by ownerId, so groupId plays no part in this
                    // map.
                    if (refresh) {
                        if (ForumMgr.getFavoriteTopicMap(forumMgr) == null) {
                            ForumMgr.setFavoriteTopicMap(forumMgr, new HashMap<Long, List<Topic>>());
                        }
                        ForumMgr.getFavoriteTopicMap(forumMgr).remove(ownerId);
                        ForumMgr.getFavoriteTopicMap(forumMgr).put(ownerId, topics);
                    } else {
                        if (topics != null) {
                            if (ForumMgr.getFavoriteTopicMap(forumMgr) == null) {
                                ForumMgr.setFavoriteTopicMap(forumMgr, new HashMap<Long, List<Topic>>());
                            }
                            List<Topic> topicList = ForumMgr.getFavoriteTopicMap(forumMgr).get(ownerId);
                            if (topicList == null) {
                                topicList = new ArrayList<>();
                            }
                            topicList.addAll(topics);
                            ForumMgr.getFavoriteTopicMap(forumMgr).remove(ownerId);
                            ForumMgr.getFavoriteTopicMap(forumMgr).put(ownerId, topicList);
                        }
                    }
                }
            }
        }

        // Scope and the fixed count of 20 are written even when the request failed.
        extra.putString("forum_scope", scope);
        extra.putInt("count", 20);
    }
}
