/*
 * Turns a forum search response into cached topics and groups, choosing the path by the search
 * type given at construction. Each search item carries a JSON string that Gson parses into a Topic
 * or a ForumGroup, and empty or unparseable items are skipped. A refresh replaces the
 * "scope_search" topic cache for the forum and the group cache under tag -4. Without a refresh,
 * the new results are appended to what is already cached. Topic searches also merge the response's
 * own group list, while group searches change only groups.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumSearchItemListRes;
import com.bravero.webser.forum.api.IForum;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ForumSearchResultListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final int searchType;
    private final boolean refresh;
    private final long forumId;

    public ForumSearchResultListener(ForumMgr forumMgr, int searchType,
            boolean refresh, long forumId) {
        this.forumMgr = forumMgr;
        this.searchType = searchType;
        this.refresh = refresh;
        this.forumId = forumId;
    }

    @Override
    public void onResponse(int tag, int rc, Object data) {

    }

    @Override
    public void afterResponse(int tag, int rc, Object data, Bundle extra) {
        // A failed response or null data changes no cache. The users that come with the topics are
        // cached before any item is parsed.
        if (rc == 0 && data != null) {
            ForumSearchItemListRes res = (ForumSearchItemListRes) data;
            forumMgr.addUsersToCache(res.getTopicUserList());
            List<SearchItem> itemList = res.getList();
            // A searchType that matches neither constant skips both branches and leaves every
            // cache untouched.
            if (searchType == IForum.FORUM_SEARCH_TYPE_TOPIC.intValue()) {
                List<Topic> topicList = null;
                if (itemList != null) {
                    Gson gson= GsonUtil.createGson();
                    for (int i = 0; i < itemList.size(); i++) {
                        SearchItem item = itemList.get(i);
                        // Null items and items whose data string is empty are skipped before
                        // parsing.
                        if (item != null && !TextUtils.isEmpty(item.getData())) {
                            Topic topic = null;
                            // A parse exception is swallowed and leaves topic null, so one bad
                            // item drops only itself.
                            try {
                                topic = gson.fromJson(item.getData(), Topic.class);
                            } catch (Exception ex) {
                            }
                            if (topic != null) {
                                // The list is created lazily, so topicList stays null when no item
                                // parses, for example when all three items of a page have empty
                                // data.
                                if (topicList == null) {
                                    topicList = new ArrayList<Topic>();
                                }
                                topicList.add(topic);
                            }
                        }
                    }
                }
                // On refresh the old scope is cleared and the new list is stored even when it is
                // null. On a later page, a null list leaves the cache as it was.
                if (refresh) {
                    ForumMgr.uncacheTopicScope(forumMgr, forumId, "scope_search", 0L);
                    forumMgr.addTopicsToCache(forumId, "scope_search", 0L, topicList);
                } else if (topicList != null) {
                    // Appending keeps the earlier pages: with 20 cached topics and 20 new ones, 40
                    // are stored back under the same scope.
                    List<Topic> cacheList = ForumMgr.cachedTopics(forumMgr, forumId, "scope_search", 0L);
                    if (cacheList == null) {
                        cacheList = new ArrayList<Topic>();
                    }
                    cacheList.addAll(topicList);
                    forumMgr.addTopicsToCache(forumId, "scope_search", 0L, cacheList);
                }
                // The response's group list needs no JSON parsing and follows the same
                // refresh-or-append rule under tag -4.
                List<ForumGroup> groupList = res.getGroupList();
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
            } else if (searchType == IForum.FORUM_SEARCH_TYPE_GROUP.intValue()) {
                List<ForumGroup> groupList = null;
                if (itemList != null) {
                    Gson gson= GsonUtil.createGson();
                    for (int i = 0; i < itemList.size(); i++) {
                        SearchItem item = itemList.get(i);
                        if (item != null && !TextUtils.isEmpty(item.getData())) {
                            ForumGroup group = null;
                            try {
                                group = gson.fromJson(item.getData(), ForumGroup.class);
                            } catch (Exception ex) {
                            }
                            if (group != null) {
                                if (groupList == null) {
                                    groupList = new ArrayList<ForumGroup>();
                                }
                                groupList.add(group);
                            }
                        }
                    }
                }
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
        }
        // The count is written even when rc is non-zero, so the bundle gets this key on every
        // call.
        extra.putInt("count", 20);
    }
}
