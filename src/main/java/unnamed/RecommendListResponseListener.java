/*
 * Stores a recommendation list response: groups kept under tag -2, hot topics under the scope
 * string "recommand", and the users they refer to. With refresh set, onResponse replaces all three
 * in the database, and afterResponse replaces the group and topic lists in ForumMgr's maps.
 * Without refresh, only the caches change, and each non-null list from the response is appended to
 * the cached one. On success the users are added to the user cache either way, and the extra
 * bundle always gets a count of 20.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.TopicRecommendListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumGroupDao;
import com.dw.btime.shopping.engine.dao.ForumTopicPostDao;
import com.dw.btime.shopping.engine.dao.ForumUserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendListResponseListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final boolean refresh;

    public RecommendListResponseListener(ForumMgr forumMgr, boolean refresh) {
        this.forumMgr = forumMgr;
        this.refresh = refresh;
    }

    public void onResponse(int btMessage, int errorCode, Object response) {
        if (errorCode == 0) {
            TopicRecommendListRes res = (TopicRecommendListRes) response;
            if (res != null) {
                if (refresh) {
                    // 删除所有的推荐小组
                    ForumGroupDao.Instance().deleteGroupByTag(-2);
                    // 重新插入小组信息
                    ForumGroupDao.Instance().insertList(-2, res.getGroupList());
                    //删除所有的推荐贴子
                    ForumTopicPostDao.Instance().deteleAllByScope("recommand");
                    // 插入所有的推荐帖子
                    ForumTopicPostDao.Instance().insertTopicDatas("recommand", res.getHotList());
                    // The user key combines -2, the same "recommand" string and 0, matching the
                    // tag and scope used just above.
                    ForumUserDao.Instance().deteleAllByScope(ForumMgr.createTopicScopeKey(-2L, "recommand", 0L));
                    ForumUserDao.Instance().insertList(res.getUserList(), ForumMgr.createTopicScopeKey(-2L, "recommand", 0L));
                }
            }
        }
    }

    public void afterResponse(int btMessage, int errorCode, Object response, Bundle extra) {
        if (errorCode == 0) {
            TopicRecommendListRes res = (TopicRecommendListRes) response;
            if (res != null) {
                // 更新内存缓存中的推荐列表
                List<ForumGroup> groups = res.getGroupList();
                List<NewTopicData> topics = res.getHotList();
                forumMgr.addUsersToCache(res.getUserList());
                if (refresh) {
                    // Both maps are created on demand. On refresh the response's lists are stored
                    // as they are, so a null group or topic list leaves null under its key.
                    if (ForumMgr.getGroupsByTagMap(forumMgr) == null) {
                        ForumMgr.setGroupsByTagMap(forumMgr, new HashMap<Integer, List<ForumGroup>>());
                    }
                    if (ForumMgr.getTopicPostMap(forumMgr) == null) {
                        ForumMgr.setTopicPostMap(forumMgr, new HashMap<String, List<NewTopicData>>());
                    }
                    ForumMgr.getGroupsByTagMap(forumMgr).remove(Integer.valueOf(-2));
                    ForumMgr.getGroupsByTagMap(forumMgr).put(-2, groups);

                    ForumMgr.getTopicPostMap(forumMgr).remove("recommand");
                    ForumMgr.getTopicPostMap(forumMgr).put("recommand", topics);
                } else {
                    if (groups != null) {
                        if (ForumMgr.getGroupsByTagMap(forumMgr) == null) {
                            ForumMgr.setGroupsByTagMap(forumMgr, new HashMap<Integer, List<ForumGroup>>());
                        }
                        // Worked example: 5 cached groups plus a page of 3 leaves 8 under -2, in
                        // arrival order.
                        List<ForumGroup> oldGroups = ForumMgr.getGroupsByTagMap(forumMgr).get(-2);
                        if (oldGroups == null) {
                            oldGroups = new ArrayList<>();
                        }
                        oldGroups.addAll(groups);
                        ForumMgr.getGroupsByTagMap(forumMgr).remove(Integer.valueOf(-2));
                        ForumMgr.getGroupsByTagMap(forumMgr).put(-2, oldGroups);
                    }
                    if (topics != null) {
                        if (ForumMgr.getTopicPostMap(forumMgr) == null) {
                            ForumMgr.setTopicPostMap(forumMgr, new HashMap<String, List<NewTopicData>>());
                        }
                        if (topics != null) {
                            // Topics follow the same append pattern: the cached list, or a new
                            // one, gets the page added and is stored back under "recommand".
                            List<NewTopicData> topics1 = ForumMgr.getTopicPostMap(forumMgr).get("recommand");
                            if (topics1 == null) {
                                topics1 = new ArrayList<>();
                            }
                            topics1.addAll(topics);
                            ForumMgr.getTopicPostMap(forumMgr).remove("recommand");
                            ForumMgr.getTopicPostMap(forumMgr).put("recommand", topics1);
                        }
                    }
                }
            }
        }
        // Fixed count of 20, independent of the page size, written even on error.
        extra.putInt("count", 20);
    }
}
