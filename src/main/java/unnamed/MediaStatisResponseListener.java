/*
 * Handles a page of media statistics for one baby under a type chosen from the includeLocal and
 * includeCloud flags. When j is 0 and refresh is set, onResponse puts one synthetic entry each for
 * the latest photo, video and liked activity at the front of the list, then replaces the stored
 * rows of that type. afterResponse clears the container's media statistics on refresh, then
 * appends the page to the container list for the type. The bundle always gets bid, refresh, year,
 * month and the count 20.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityStatis;
import com.bravero.webser.activity.api.ActivityStatisListRes;
import com.dw.btime.shopping.engine.ActivityContainer;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.dao.ActivityMediaStatisDao;
import com.dw.btime.shopping.engine.dao.RefreshTimeDao;

import java.util.ArrayList;
import java.util.List;

public class MediaStatisResponseListener implements CloudCommand.OnResponseListener {
    private final long bid;
    private final boolean refresh;
    private final boolean includeLocal;
    private final boolean includeCloud;
    private final int year;
    private final int month;
    final ActivityMgr owner;

    public MediaStatisResponseListener(ActivityMgr activitymgr, boolean flag, boolean flag1, boolean flag2, long l, int i, int j) {
        owner = activitymgr;
        includeLocal = flag;
        includeCloud = flag1;
        refresh = flag2;
        bid = l;
        year = i;
        month = j;
    }

    public void onResponse(int i, int j, Object obj) {
        if (j == 0) {
            List list = ((ActivityStatisListRes) obj).getList();
            // k is the media type derived from the two include flags; the same value keys the
            // stored rows here and the container list in afterResponse.
            int k = ActivityMgr.getMediaType(owner, includeLocal, includeCloud);
            try {
                // A non-refresh page writes nothing to the database; only afterResponse uses it.
                if (!refresh) {
                    return;
                }
                RefreshTimeDao.Instance().replaceMediaStatisRefreshTime(bid, System.currentTimeMillis());
                Activity activity = ((ActivityStatisListRes) obj).getLatestPhotoAct();
                Activity activity1 = ((ActivityStatisListRes) obj).getLatestVideoAct();
                Activity activity2 = ((ActivityStatisListRes) obj).getLatestLikeAct();
                // Each latest activity that is present is wrapped in a statis entry with its own
                // fixed date and a negative count, then inserted at index 0. Liked goes in first,
                // then video, then photo, so the list starts with photo (-1), video (-2) and liked
                // (-3), followed by the server entries.
                if (activity2 != null) {
                    ActivityStatis activitystatis = new ActivityStatis();
                    // The update time is copied only when the activity has one.
                    if (activity2.getUpdateTime() != null) {
                        activitystatis.setUpdateTime(activity2.getUpdateTime());
                    }
                    activitystatis.setDate(30001229);
                    activitystatis.setCount(Integer.valueOf(-3));
                    activitystatis.setBid(activity2.getBID());
                    ArrayList arraylist1 = new ArrayList();
                    arraylist1.add(activity2);
                    activitystatis.setActList(arraylist1);
                    list.add(0, activitystatis);
                }
                if (activity1 != null) {
                    ActivityStatis activitystatis1 = new ActivityStatis();
                    if (activity1.getUpdateTime() != null) {
                        activitystatis1.setUpdateTime(activity1.getUpdateTime());
                    }
                    activitystatis1.setDate(30001230);
                    activitystatis1.setCount(Integer.valueOf(-2));
                    activitystatis1.setBid(activity1.getBID());
                    ArrayList arraylist = new ArrayList();
                    arraylist.add(activity1);
                    activitystatis1.setActList(arraylist);
                    list.add(0, activitystatis1);
                }
                if (activity != null) {
                    ActivityStatis activitystatis2 = new ActivityStatis();
                    if (activity.getUpdateTime() != null) {
                        activitystatis2.setUpdateTime(activity.getUpdateTime());
                    }
                    activitystatis2.setDate(30001231);
                    activitystatis2.setCount(Integer.valueOf(-1));
                    activitystatis2.setBid(activity.getBID());
                    ArrayList arraylist2 = new ArrayList();
                    arraylist2.add(activity);
                    activitystatis2.setActList(arraylist2);
                    list.add(0, activitystatis2);
                }
                // Rows for this bid and type are deleted before the insert, so the stored set is
                // replaced. Any exception is printed and swallowed, leaving the refresh time
                // written above in place.
                ActivityMediaStatisDao.Instance().deleteByType(bid, k);
                ActivityMediaStatisDao.Instance().insert(k, list);
                return;
            } catch (Exception exception1) {
                exception1.printStackTrace();
                return;
            }
        }
    }

    public void afterResponse(int i, int j, Object obj, Bundle bundle) {
        if (j == 0) {
            ActivityContainer activitycontainer = ActivityMgr.obtainContainer(owner, bid);
            List list = ((ActivityStatisListRes) obj).getList();
            if (refresh) {
                activitycontainer.cleanMediaStatis();
            }
            boolean flag;
            // This sets the container's first-time more flag, which is true only when the page has
            // exactly 20 entries.
            if (list != null && list.size() == 20) {
                flag = true;
            } else {
                flag = false;
            }
            activitycontainer.setMoreFirstTimeOnCloudFlag(flag);
            int k = ActivityMgr.getMediaType(owner, includeLocal, includeCloud);
            // Without a refresh, the page extends the existing list for this type. A missing list
            // starts empty, and a null page adds nothing.
            List list1 = activitycontainer.getMediaStatisList(k);
            if (list1 == null) {
                list1 = new ArrayList();
            }
            if (list != null) {
                list1.addAll(list);
            }
            activitycontainer.addMediaStatisList(k, list1);
        }
        bundle.putLong("bid", bid);
        bundle.putBoolean("refresh", refresh);
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("count", Integer.valueOf(20));
    }
}
