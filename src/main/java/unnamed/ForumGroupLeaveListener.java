/*
 * Response listener for leaving a forum group: on success it updates the stored and ForumMgr-held
 * copies of the group so they no longer show the user as joined. onResponse works on the database
 * through the DAO singletons, afterResponse on ForumMgr's per-tag group entries, and afterResponse
 * also puts the group id into the callback Bundle under item_id whatever the status.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.forum.api.ForumBanner;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumGroupTag;
import com.bravero.webser.forum.api.NewTopicRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumBannerDao;
import com.dw.btime.shopping.engine.dao.ForumGroupDao;
import com.dw.btime.shopping.engine.dao.ForumGroupTagDao;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class ForumGroupLeaveListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long groupId;
    private final int groupType;

    public ForumGroupLeaveListener(ForumMgr forumMgr,
                                   long groupId,
                                   int groupType) {
        this.forumMgr = forumMgr;
        this.groupId = groupId;
        this.groupType = groupType;
    }

    public void onResponse(int requestId, int state, Object sender) {
        if (state == 0) {
            // The row under group type -1 is deleted outright, while the row under this listener's
            // own type is kept and only marked not joined.
            ForumGroupDao.Instance().deleteGroup(-1, groupId);
            ForumGroup group = ForumGroupDao.Instance().queryGroup(groupType, groupId);
            if (group != null) {
                group.setHasJoin(false);
                ForumGroupDao.Instance().updateGroup(groupType, groupId, group);
            }
            // For type -5 the group may also be embedded in banner data stored as NewTopicRes
            // JSON, so each banner is parsed to find it.
            if (groupType == -5) {
                List<ForumBanner> bannerList = ForumBannerDao.Instance().queryBannerList();
                if (bannerList != null) {
                    final Gson gson = GsonUtil.createGson();
                    for (int i = 0; i < bannerList.size(); i++) {
                        ForumBanner forumBanner = bannerList.get(i);
                        if (forumBanner != null && !TextUtils.isEmpty(forumBanner.getData())) {
                            NewTopicRes newTopicRes = null;
                            try {
                                newTopicRes = gson.fromJson(forumBanner.getData(), NewTopicRes.class);
                            } catch (Exception e) {}
                            if (newTopicRes != null && newTopicRes.getGroup() != null) {
                                ForumGroup tempGroup = newTopicRes.getGroup();
                                // getGroupid is null-checked before the comparison unboxes it;
                                // only the first matching banner is rewritten, then the loop
                                // stops.
                                if (tempGroup != null && tempGroup.getGroupid() != null && tempGroup.getGroupid() == groupId) {
                                    tempGroup.setHasJoin(false);
                                    newTopicRes.setGroup(tempGroup);
                                    try {
                                        forumBanner.setData(gson.toJson(newTopicRes, NewTopicRes.class));
                                    } catch (Exception e){}
                                    ForumBannerDao.Instance().update(forumBanner);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void afterResponse(int requestId,
                              int state,
                              Object result,
                              Bundle userData) {
        if (state == 0) {
            // Mirrors onResponse in ForumMgr: the entry under tag -1 is dropped, the one under
            // groupType is kept but marked not joined.
            ForumMgr.uncacheGroupFromTag(forumMgr, -1, groupId);
            ForumGroup group = ForumMgr.cachedGroupInTag(forumMgr, groupType, groupId);
            if (group != null) {
                group.setHasJoin(false);
            }
            // The group can also sit under each tag read from ForumGroupTagDao, so every tag's
            // entry for this group is marked too; tags with a null id are skipped.
            List<ForumGroupTag> tagList = ForumGroupTagDao.Instance().queryGroupList();
            if (tagList != null) {
                for (int i = 0; i < tagList.size(); i++) {
                    ForumGroupTag tag = tagList.get(i);
                    if (tag != null && tag.getId() != null) {
                        group = ForumMgr.cachedGroupInTag(forumMgr, tag.getId().intValue(), groupId);
                        if (group != null) {
                            group.setHasJoin(false);
                        }
                    }
                }
            }

        }

        // Runs for any status, so userData must not be null.
        userData.putLong("item_id", groupId);
    }
}
