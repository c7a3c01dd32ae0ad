/*
 * Caches the results of a forum topic search. afterResponse parses each search item's JSON into a
 * Topic, then either replaces or extends the "scope_search" topic cache for forumId. It does the
 * same for the response's groups under tag -4. isRefresh chooses between replace and append. The
 * steps match the topic branch of ForumSearchResultListener.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumSearchItemListRes;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final boolean refresh;
    private final long forumId;

    public SearchTopicListener(ForumMgr mgr, boolean isRefresh, long forumId) {
        this.forumMgr = mgr;
        this.refresh = isRefresh;
        this.forumId = forumId;
    }

    @Override
    public void onResponse(int tag, int rc, Object data) {

    }

    @Override
    public void afterResponse(int tag, int rc, Object data, Bundle extra) {
        if (rc == 0 && data != null) {
            ForumSearchItemListRes res = (ForumSearchItemListRes) data;
            // Users are cached before parsing, and only when rc is 0 and data is non-null.
            forumMgr.addUsersToCache(res.getTopicUserList());
            List<SearchItem> itemList = res.getList();
            List<Topic> topicList = null;
            if (itemList != null) {
                Gson gson = GsonUtil.createGson();
                for (int i = 0; i < itemList.size(); i++) {
                    SearchItem item = itemList.get(i);
                    // Null items and empty data strings are skipped. Parse exceptions are
                    // swallowed, so a bad item drops only itself.
                    if (item != null && !TextUtils.isEmpty(item.getData())) {
                        Topic topic = null;
                        try {
                            topic = gson.fromJson(item.getData(), Topic.class);
                        } catch (Exception ex) {
                        }
                        if (topic != null) {
                            // topicList stays null unless at least one item parses.
                            if (topicList == null) {
                                topicList = new ArrayList<Topic>();
                            }
                            topicList.add(topic);
                        }
                    }
                }
            }
            // A refresh clears the scope and stores the new list even when it is null. Without a
            // refresh, an empty result leaves the cache alone.
            if (refresh) {
                ForumMgr.uncacheTopicScope(forumMgr, forumId, "scope_search", 0L);
                forumMgr.addTopicsToCache(forumId, "scope_search", 0L, topicList);
            } else if (topicList != null) {
                // Appending keeps the earlier pages: 20 cached and 5 new topics are stored back as
                // 25.
                List<Topic> cacheList = ForumMgr.cachedTopics(forumMgr, forumId, "scope_search", 0L);
                if (cacheList == null) {
                    cacheList = new ArrayList<Topic>();
                }
                cacheList.addAll(topicList);
                forumMgr.addTopicsToCache(forumId, "scope_search", 0L, cacheList);
            }
            List<ForumGroup> groupList = res.getGroupList();
            // Groups follow the same replace-or-append rule, with no parsing.
            if (refresh) {
                ForumMgr.uncacheGroupsByTag(forumMgr, -4);
                ForumMgr.cacheTagGroups(forumMgr, -4, groupList);
            } else if (groupList != null) {
                List<ForumGroup> cacheList = ForumMgr.cachedGroupsForTag(forumMgr, -4);
                if (cacheList == null) {
                    cacheList = new ArrayList<ForumGroup>();
                }
                cacheList.addAll(groupList);
                ForumMgr.cacheTagGroups(forumMgr, -4, cacheList);
            }
        }
        // The count is written on every call, including failures.
        extra.putInt("count", 20);
    }
}
