/*
 * Handles the reply to deleting one activity. When j is 0, onResponse removes the stored activity
 * and, if it has an actid, its cloud files. It also writes 0 as the baby's media-statistics
 * refresh time and lowers the stored activity count. afterResponse removes the activity from the
 * in-memory container for the given year and month and lowers the cached baby's count the same
 * way. The bundle always gets the actid and bid.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.ActivityContainer;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.dao.ActivityDao;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.CloudFileDao;
import com.dw.btime.shopping.engine.dao.RefreshTimeDao;

public class ActivityDeleteListener implements CloudCommand.OnResponseListener
{
    final ActivityMgr owner;
	private final Activity activity;
	private final long bid;
	private final int year;
	private final int month;

    public ActivityDeleteListener(ActivityMgr activitymgr, Activity activity, long l, int i, int j)
    {
        owner = activitymgr;
        this.activity = activity;
        bid = l;
        year = i;
        month = j;
    }

    public void onResponse(int i, int j, Object obj)
    {
        if (j == 0) {
        	ActivityDao.Instance().deleteAt(activity);
        	if(activity.getActid() != null){
        		CloudFileDao.Instance().deleteByActId(activity.getActid().longValue());
        	}
        	RefreshTimeDao.Instance().replaceMediaStatisRefreshTime(bid, 0);
        	BabyData baby = BabyDao.Instance().queryBaby(bid);
        	if (baby != null) {
        		// A null count is read as 0 and the result never drops below 0: a count of 5
        		// becomes 4, while 0 or null stores 0.
        		int hasNum = (baby.getActiNum() != null ? baby.getActiNum() : 0) - 1;
        		baby.setActiNum(hasNum >= 0 ? hasNum : 0);
        		BabyDao.Instance().update(baby);
        	}
        }
    }

    public void afterResponse(int i, int j, Object obj, Bundle bundle)
    {
        if (j == 0) {
        	// The container is found by the activity's own baby id, while the cache lookup below
        	// uses the bid field.
        	ActivityContainer container = ActivityMgr.obtainContainer(owner, activity.getBID());
        	container.deleteActivity(activity, year, month);
        	BabyMgr babymgr = BTEngine.singleton().getBabyMgr();
        	BabyData baby = babymgr.getBabyFromCache(bid);
        	if (baby != null) {
        		int hasNum = (baby.getActiNum() != null ? baby.getActiNum() : 0) - 1;
        		baby.setActiNum(hasNum >= 0 ? hasNum : 0);
        		babymgr.updateBabyInCache(baby);
        	}
        }
        bundle.putLong("actid", activity.getActid());
        bundle.putLong("bid", bid);
    }
}
