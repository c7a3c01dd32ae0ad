/*
 * Applies a server response for one forum group to the database and then to the in-memory caches
 * held by a ForumMgr. onResponse writes the group under the request's tag, deleting it when the
 * tag is 0. It also upserts the group under tag -1 and, for tag -5, sets the joined flag inside
 * the matching stored banner. afterResponse then makes the same kind of change in ForumMgr's
 * caches. Both methods act only when errorCode is 0 or 9009, but afterResponse still fills the
 * extra bundle whatever the outcome.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.forum.api.ForumBanner;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumGroupRes;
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

/**
 * tag picks which group list is changed, while isReplyPost and position are only carried through
 * to the extra bundle.
 */
public class GroupUpdateResponseListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final int tag;
    private final long groupId;
    private final boolean isReplyPost;
    private final int position;

    public GroupUpdateResponseListener(ForumMgr forumMgr, int tag, long groupId, boolean isReplyPost, int position) {
        this.forumMgr = forumMgr;
        this.tag = tag;
        this.groupId = groupId;
        this.isReplyPost = isReplyPost;
        this.position = position;
    }

    public void onResponse(final int btMessage, int errorCode, Object response) {
        if (errorCode == 0 || errorCode == 9009) {
            ForumGroupRes res = (ForumGroupRes) response;
            if (res != null && res.getData() != null) {
                // 删除小组列表
                if (tag == 0) {
                    ForumGroupDao.Instance().deleteGroup(tag, groupId);
                } else {
                    ForumGroupDao.Instance().updateGroup(tag, groupId, res.getData());
                }
                // Upsert under tag -1. The result of updateGroup is treated as a row count, so 0
                // or less means no row matched and the group is inserted instead.
                int row = ForumGroupDao.Instance().updateGroup(-1, groupId, res.getData());
                if (row <= 0) {
                    ForumGroupDao.Instance().insert(-1, res.getData());
                }

                // 更新Banner表里该小组的加入状态
                if (tag == -5) {
                    // Each banner keeps its payload as JSON text, parsed here as NewTopicRes.
                    // Banners with empty payloads, or payloads that fail to parse, are skipped.
                    List<ForumBanner> banners = ForumBannerDao.Instance().queryBannerList();
                    if (banners != null) {
                        Gson gson = GsonUtil.createGson();
                        for (int i = 0; i < banners.size(); i++) {
                            ForumBanner banner = banners.get(i);
                            if (banner != null && !TextUtils.isEmpty(banner.getData())) {
                                NewTopicRes data;
                                try {
                                    data = gson.fromJson(banner.getData(), NewTopicRes.class);
                                } catch (Exception e) {
                                    data = null;
                                }
                                if (data != null && data.getGroup() != null) {
                                    ForumGroup group = data.getGroup();
                                    // The Long group id is unboxed and compared with groupId. Only
                                    // the first matching banner is marked joined, re-serialised
                                    // and saved, because the break ends the scan there.
                                    if (group != null && group.getGroupid() != null && group.getGroupid() == groupId) {
                                        group.setHasJoin(true);
                                        data.setGroup(group);
                                        try {
                                            banner.setData(gson.toJson(data, NewTopicRes.class));
                                        } catch (Exception e) {

                                        }
                                        ForumBannerDao.Instance().update(banner);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void afterResponse(final int btMessage, int errorCode, Object response, Bundle extra) {
        if (errorCode == 0 || errorCode == 9009) {
            ForumGroupRes res = (ForumGroupRes) response;
            if (res != null) {
                //更新内存缓存里的数据
                if (tag == 0) {
                    // Tag 0 removes the group from that cached list, just as onResponse removed
                    // its row.
                    ForumMgr.uncacheGroupFromTag(forumMgr, tag, groupId);
                } else {
                    // 更新所有小组标签缓存中的该小组
                    List<ForumGroupTag> groupTags = ForumGroupTagDao.Instance().queryGroupList();
                    // For any other tag, the group is replaced in the cache of every tag listed in
                    // the group-tag table, then in the request's own tag. It is also removed from
                    // tag 0's list when isGroupInRecommend returns true.
                    if (groupTags != null) {
                        for (int j = 0; j < groupTags.size(); j++) {
                            ForumGroupTag groupTag = groupTags.get(j);
                            if (groupTag != null && groupTag.getId() != null) {
                                ForumMgr.replaceCachedGroup(forumMgr, groupTag.getId().intValue(), groupId, res.getData());
                            }
                        }
                    }
                    // This runs even when the group-tag table returned null.
                    ForumMgr.replaceCachedGroup(forumMgr, tag, groupId, res.getData());
                    if (ForumMgr.isGroupInRecommend(forumMgr, groupId)) {
                        ForumMgr.uncacheGroupFromTag(forumMgr, 0, groupId);
                    }
                }
                // The tag -1 cache gets the new group data in every success case, matching the tag
                // -1 upsert in the database.
                ForumMgr.cacheGroupToTag(forumMgr, -1, res.getData());
            }
        }

        // These keys are written even when the request failed, so extra must not be null.
        extra.putLong("forum_group_id", groupId);
        extra.putBoolean("is_reply_post", isReplyPost);
        extra.putInt("position", position);
    }
}
