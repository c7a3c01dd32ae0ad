/*
 * Background thread that walks the locally stored activity list once and, through the DAO, sets
 * the local value to 1 on each activity whose local value is 2 or 6. It then clears the manager's
 * init-thread reference.
 */
package unnamed;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.dao.ActivityDao;

import java.util.List;

public class LocalActivityUpdater extends Thread {
    final ActivityMgr mgr;

    public LocalActivityUpdater(ActivityMgr mgr) {
        this.mgr = mgr;
    }

    public void run() {
        List<Activity> activities = ActivityDao.Instance().queryLocalActivityList();
        if (activities != null) {
            for (int i = 0; i < activities.size(); ++i) {
                Activity activity = activities.get(i);
                if (activity != null && activity.getLocal() != null
                        && (activity.getLocal() == 2 || activity.getLocal() == 6)) {
                    activity.setLocal(1);
                    ActivityDao.Instance().update(activity);
                }
            }
        }
        // Also runs when the query returns null, so the manager's reference is cleared whenever
        // the pass ends.
        ActivityMgr.setActivityInitThread(mgr, null);
    }
}
