/*
 * Holds one forum group's data for list display, copied from a ForumGroup by the constructor and
 * again by update, which share init. Boxed fields that are null become 0 or false, and strings,
 * dates and the host uid list are taken as given. For each non-null host uid, init looks up a
 * ForumUserInfo through the engine's ForumMgr and collects the ones it finds into userInfos.
 */
package com.dw.btime.shopping.forum.view;

import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.view.Common;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ForumGroupItem extends Common.Item {
    public long                         gid;
    public String                       name;
    public String                       picture;
    public int                          order;
    public int                          status;
    public String                       desc;
    public int                          loadState = 0;
    public Object                       loadTag = null;
    public String                       cachedFile;
    public String                       topicTitle;
    public int                          userCount;
    public String                       labelDesc;
    public boolean                      hasJoin;
    public Date                         createTime;
    public Date                         updateTime;
    public String                       hostJson;
    public List<Long>                   uids;
    public int                          dailyCount;
    public List<ForumUserInfo>          userInfos;

    public ForumGroupItem(ForumGroup fgroup, int itemId) {
        super(itemId);
        init(fgroup);
    }
    
    public void update(ForumGroup fgroup){
        init(fgroup);
    }

    /**
     * A null fgroup returns at once, so update(null) keeps every field from the previous call.
     */
    private void init(ForumGroup fgroup) {
        if (fgroup == null)
            return;

        // The list is cleared rather than set to null, so after a refresh whose hosts all fail to
        // resolve it is empty, while an item whose hosts never resolved still has null here.
        if (userInfos != null)
            userInfos.clear();

        if (fgroup.getGroupid() != null)
            gid = fgroup.getGroupid();
        else
            gid = 0;
        if (fgroup.getOrder() != null)
            order = fgroup.getOrder();
        else
            order = 0;
        if (fgroup.getStatus() != null)
            status = fgroup.getStatus();
        else
            status = 0;
        picture = fgroup.getPicture();
        name = fgroup.getName();
        desc = fgroup.getDesc();
        topicTitle = fgroup.getTopicTitle();
        if (fgroup.getUserCount() != null)
            userCount = fgroup.getUserCount();
        else
            userCount = 0;
        if (fgroup.getDailyCount() != null)
            dailyCount = fgroup.getDailyCount();
        else
            dailyCount = 0;
        labelDesc = fgroup.getLabelDesc();
        if (fgroup.getHasJoin() != null)
            hasJoin = fgroup.getHasJoin().booleanValue();
        else
            hasJoin = false;
        hostJson = fgroup.getHostJson();
        createTime = fgroup.getCreateTime();
        updateTime = fgroup.getUpdateTime();
        // uids is the same list the ForumGroup returned, not a copy.
        uids = fgroup.getHostUids();
        if(uids != null) {
            // Hosts are looked up one by one through ForumMgr; a uid it returns null for is
            // skipped. With hosts [5, null, 7], where only 7 resolves, userInfos ends up holding
            // just 7's info.
            ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
            for(int i = 0; i < uids.size(); i++) {
                Long uid = uids.get(i);
                if(uid != null) {
                    ForumUserInfo userInfo = forumMgr.getForumUserInfo(uid);
                    if(userInfo != null) {
                        // The list is created only on the first hit, so a group with no resolvable
                        // hosts leaves userInfos null unless an earlier call created it.
                        if(userInfos == null) {
                            userInfos = new ArrayList<ForumUserInfo>();
                        }
                        userInfos.add(userInfo);
                    }
                }
            }
        }
    }

}
