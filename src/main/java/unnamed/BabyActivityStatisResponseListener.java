/*
 * Handles the reply with a baby's activity statistics for one year and month. When j is 0,
 * onResponse replaces the stored statistics and refresh time, and afterResponse replaces the
 * container's statistics. When both year and month are 0 or less, each method also syncs the baby
 * record: onResponse to the database and afterResponse to the baby cache. afterResponse then sends
 * a refresh message with the full baby list, and the bundle always gets bid, year and month.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.ActivityStatis;
import com.bravero.webser.activity.api.ActivityStatisListRes;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.ActivityContainer;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.dao.ActivityStatisDao;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.RefreshTimeDao;

import java.util.List;

public class BabyActivityStatisResponseListener implements CloudCommand.OnResponseListener {
    private final long bid;
    private final int year;
    private final int month;
    final ActivityMgr owner;

    public BabyActivityStatisResponseListener(ActivityMgr activitymgr, long l, int i, int j) {
        owner = activitymgr;
        bid = l;
        year = i;
        month = j;
    }

    public void onResponse(int i, int j, Object obj) {
        if (j == 0) {
            List list = null;
            // Old rows for this bid, year and month are deleted before obj is read, so a null
            // response still clears them and then calls insert with a null list.
            ActivityStatisDao.Instance().deleteAll(bid, year, month);
            RefreshTimeDao.Instance().replaceActivityStatisRefreshTime(bid, year, month, System.currentTimeMillis());
            ActivityStatisListRes activitystatislistres = (ActivityStatisListRes) obj;
            if (activitystatislistres != null) {
                list = activitystatislistres.getList();
                // A null baby in the reply deletes the stored baby; otherwise update is tried, and
                // insert follows when update changes no rows.
                if (year <= 0 && month <= 0) {
                    BabyData babydata = activitystatislistres.getBaby();
                    if (babydata == null) {
                        BabyDao.Instance().delete(bid);
                    } else if (BabyDao.Instance().update(babydata) <= 0) {
                        BabyDao.Instance().insert(babydata);
                    }
                }
            }
            ActivityStatisDao.Instance().insert(list, year, month);
        }
    }

    public void afterResponse(int i, int j, Object obj, Bundle bundle) {
        if (j == 0) {
            List list = null;
            ActivityStatisListRes activitystatislistres = (ActivityStatisListRes) obj;
            BabyMgr babymgr = BTEngine.singleton().getBabyMgr();
            if (activitystatislistres != null) {
                list = activitystatislistres.getList();
                if (year <= 0 && month <= 0) {
                    BabyData babydata = activitystatislistres.getBaby();
                    if (babydata == null) {
                        babymgr.deleteBabyInCache(bid);
                    } else if (!babymgr.updateBabyInCache(babydata)) {
                        babymgr.addBabyInCahce(babydata);
                    }
                }
            }
            ActivityContainer activitycontainer = ActivityMgr.obtainContainer(owner, bid);
            // The slot is cleaned before the new list is added, so each reply replaces that
            // month's statistics rather than adding to them.
            activitycontainer.cleanStatis(year, month);
            activitycontainer.addStatisList(year, month, list);
            babymgr.sendRefreshMsg(babymgr.getBabyList());
        }
        bundle.putLong("bid", bid);
        bundle.putInt("year", year);
        bundle.putInt("month", month);
    }
}
