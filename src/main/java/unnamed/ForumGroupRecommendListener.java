/*
 * Stores a recommended-groups response both in the database and in the forum manager's in-memory
 * caches. onResponse writes the group list under tag -1, the recommended list under tag 0, the
 * users under a recommend scope key and, when includeBanners is set, the banners, each by deleting
 * old rows and then inserting the new ones. afterResponse mirrors the two group lists into the
 * in-memory tag cache, sets the simplify flag and help number, and rebuilds tag -5 from groups
 * embedded in the banner data.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.forum.api.ForumBanner;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumGroupRecommendListRes;
import com.bravero.webser.forum.api.NewTopicRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumBannerDao;
import com.dw.btime.shopping.engine.dao.ForumGroupDao;
import com.dw.btime.shopping.engine.dao.ForumUserDao;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ForumGroupRecommendListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final boolean includeBanners;

    public ForumGroupRecommendListener(ForumMgr mgr, boolean includeBannersIn) {
        forumMgr = mgr;
        includeBanners = includeBannersIn;
    }

    @Override
    public void onResponse(int requestId, int errCode, Object resObj) {
        if (errCode == 0) {
            ForumGroupRecommendListRes res = (ForumGroupRecommendListRes) resObj;

            if (res != null) {
                // Each tag is cleared before its insert so groups from an earlier response do not
                // remain next to the new ones.
                ForumGroupDao.Instance().deleteGroupByTag(-1);
                ForumGroupDao.Instance().insertList(-1, res.getGroupList());

                ForumGroupDao.Instance().deleteGroupByTag(0);
                ForumGroupDao.Instance().insertList(0, res.getRecomdList());

                // The same scope key is built for both the delete and the insert, so both calls
                // address the same rows.
                ForumUserDao.Instance().deteleAllByScope(ForumMgr.createTopicScopeKey(-1L
                        , "scope_group_joined_recomm", 0L));
                ForumUserDao.Instance().insertList(res.getUserList(), ForumMgr.createTopicScopeKey(-1L
                        , "scope_group_joined_recomm", 0L));

                // Without includeBanners the stored banners stay as they were.
                if (includeBanners) {
                    ForumBannerDao.Instance().deleteAll();
                    ForumBannerDao.Instance().insertList(res.getBannerList());
                }
            }
        }
    }

    @Override
    public void afterResponse(int requestId, int errCode, Object resObj, Bundle bundle) {
        if (errCode == 0) {
            ForumGroupRecommendListRes res = (ForumGroupRecommendListRes) resObj;

            if (res != null) {
                //推荐社群+banner
                if (res.getIsSimplify() != null)
                    ForumMgr.setIsSimplify(forumMgr, res.getIsSimplify());
                else
                    ForumMgr.setIsSimplify(forumMgr, 0);
                forumMgr.addUsersToCache(res.getUserList());
                if (res.getHelpNumber() != null)
                    forumMgr.setTopicHelpNum(res.getHelpNumber());
                else
                    forumMgr.setTopicHelpNum(0);

                ForumMgr.uncacheGroupsByTag(forumMgr, -1);
                ForumMgr.cacheTagGroups(forumMgr, -1, res.getGroupList());
                ForumMgr.uncacheGroupsByTag(forumMgr, 0);
                ForumMgr.cacheTagGroups(forumMgr, 0, res.getRecomdList());

                // Tag -5 is cleared even when the banner list is null, so in that case it stays
                // empty.
                ForumMgr.uncacheGroupsByTag(forumMgr, -5);
                ArrayList<ForumBanner> list = res.getBannerList();
                if (list != null) {
                    Gson gson = GsonUtil.createGson();
                    ArrayList<ForumGroup> groups = null;
                    for (int i = 0; i < list.size(); i++) {
                        ForumBanner banner = list.get(i);
                        // Banners with no data are skipped, as are those whose data fails to parse
                        // or yields no group; parse exceptions are swallowed.
                        if (banner == null || TextUtils.isEmpty(banner.getData()))
                            continue;
                        NewTopicRes topicRes = null;
                        try {
                            // Each banner's data is read as a new-topic JSON payload, and only its
                            // group is kept.
                            topicRes = gson.fromJson(banner.getData(), NewTopicRes.class);
                        } catch (Exception e) {

                        }
                        if (topicRes == null || topicRes.getGroup() == null)
                            continue;
                        // The list is created lazily, so if no banner yields a group nothing is
                        // cached under tag -5.
                        if (groups == null)
                            groups = new ArrayList<>();
                        groups.add(topicRes.getGroup());
                    }
                    if (groups != null) {
                        ForumMgr.cacheTagGroups(forumMgr, -5, groups);
                    }
                }

            }
        }
        // The count is put for failed requests too.
        bundle.putInt("count", 20);
    }
}
