/*
 * Stores a page of forum notifications along with the groups and users that come with it. On
 * refresh, onResponse replaces the stored messages, the groups under tag -3 and the users under
 * the notification scope key. afterResponse then rebuilds the matching caches. Without refresh,
 * the database is untouched and the page's groups and messages are appended to the caches. On
 * success, users are added to the user cache either way, and the extra bundle always gets a count
 * of 20.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumNotificationListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumGroupDao;
import com.dw.btime.shopping.engine.dao.ForumMsgDao;
import com.dw.btime.shopping.engine.dao.ForumUserDao;

import java.util.ArrayList;
import java.util.List;

public class NotificationListResponseListener2 implements CloudCommand.OnResponseListener {

    final ForumMgr forumMgr;
    private final boolean refresh;

    public NotificationListResponseListener2(ForumMgr forumMgr, boolean refresh) {
        this.forumMgr = forumMgr;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(int btMessage, int errorCode, Object response) {
        if (errorCode == 0) {
            ForumNotificationListRes res = (ForumNotificationListRes) response;
            if (res != null) {
                if (refresh) {
                    // deleteAll runs before the insert, so the table is refilled from this page's
                    // list.
                    ForumMsgDao.Instance().deleteAll();
                    ForumMsgDao.Instance().insertList(res.getList());

                    // 更新小组信息
                    ForumGroupDao.Instance().deleteGroupByTag(-3);
                    ForumGroupDao.Instance().insertList(-3, res.getGroupList());

                    // 更新用户信息
                    ForumUserDao.Instance().deteleAllByScope(ForumMgr.createTopicScopeKey(-3L, "scope_notification", 0L));
                    // The same key, built from -3, "scope_notification" and 0, is used for both
                    // the delete and the insert, so the new users take the place of the old ones.
                    ForumUserDao.Instance().insertList(res.getUserList(), ForumMgr.createTopicScopeKey(-3L, "scope_notification", 0L));
                }
            }
        }
    }

    @Override
    public void afterResponse(int btMessage, int errorCode, Object response, Bundle extra) {

        if (errorCode == 0) {
            ForumNotificationListRes res = (ForumNotificationListRes) response;
            if (res != null) {
                List<ForumGroup> groups = res.getGroupList();
                forumMgr.addUsersToCache(res.getUserList());
                if (refresh) {
                    ForumMgr.uncacheGroupsByTag(forumMgr, -3);
                    ForumMgr.cacheTagGroups(forumMgr, -3, groups);

                    // The message cache is created on demand, then cleared and refilled, so after
                    // a refresh it holds only this page's messages.
                    if (ForumMgr.getForumMsgCache(forumMgr) == null) {
                        ForumMgr.setForumMsgCache(forumMgr, new ArrayList<>());
                    }
                    ForumMgr.getForumMsgCache(forumMgr).clear();
                    if (res.getList() != null) {
                        ForumMgr.getForumMsgCache(forumMgr).addAll(res.getList());
                    }
                } else {
                    if (groups != null) {
                        // Appending reads the cached tag -3 list, or a new one, adds the new
                        // groups and stores it back. Groups repeated across pages are kept twice.
                        List<ForumGroup> forumGroups = ForumMgr.cachedGroupsForTag(forumMgr, -3);
                        if (forumGroups == null) {
                            forumGroups = new ArrayList<>();
                        }
                        forumGroups.addAll(groups);
                        ForumMgr.cacheTagGroups(forumMgr, -3, forumGroups);
                    }

                    if (res.getList() != null) {
                        if (ForumMgr.getForumMsgCache(forumMgr) == null) {
                            ForumMgr.setForumMsgCache(forumMgr, new ArrayList<>());
                        }
                        ForumMgr.getForumMsgCache(forumMgr).addAll(res.getList());
                    }
                }
            }
        }
        // The count is fixed at 20, however many items arrived, and it is written even on error.
        extra.putInt("count", 20);
    }
}
