/*
 * Merges a page of forum groups from a group-list response into the manager's per-tag cache. A
 * refresh replaces the groups stored under groupTag and records the refresh time for positive
 * tags, while a non-refresh load appends the page to whatever is already cached. Users in the
 * response are added to the user cache in both cases.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumGroupListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

import java.util.ArrayList;
import java.util.List;

public class ForumGroupListListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final boolean isRefresh;
    private final int groupTag;

    public ForumGroupListListener(ForumMgr mgr, boolean isRefreshIn, int groupTagIn) {
        forumMgr = mgr;
        isRefresh = isRefreshIn;
        groupTag = groupTagIn;
    }

    @Override
    public void onResponse(int requestId, int errCode, Object resObj) {
    }

    @Override
    public void afterResponse(int requestId, int errCode, Object resObj, Bundle bundle) {
        if (errCode == 0) {
            ForumGroupListRes res = (ForumGroupListRes) resObj;
            if (res != null) {
                forumMgr.addUsersToCache(res.getUserList());
                ArrayList<ForumGroup> list = res.getList();
                if (isRefresh) {
                    // Clearing first means a refresh drops groups from earlier pages instead of
                    // merging with them.
                    ForumMgr.uncacheGroupsByTag(forumMgr, groupTag);
                }

                if (isRefresh) {
                    ForumMgr.cacheTagGroups(forumMgr, groupTag, list);
                    // Tags of 0 or below get no refresh timestamp.
                    if (groupTag > 0) {
                        ForumMgr.cacheGroupRefreshTime(forumMgr, groupTag, System.currentTimeMillis());
                    }
                }else {
                    // A null page leaves the cache unchanged; a missing cache list starts empty,
                    // so for example 20 cached plus 20 new gives 40.
                    if (list != null) {
                        List<ForumGroup> cacheList = ForumMgr.cachedGroupsForTag(forumMgr, groupTag);
                        if (cacheList == null) {
                            cacheList = new ArrayList<>();
                        }
                        cacheList.addAll(list);
                        ForumMgr.cacheTagGroups(forumMgr, groupTag, cacheList);
                    }
                }
            }
        }
        // The count is put even when the request failed or the response is null.
        bundle.putInt("count", 20);
    }
}
