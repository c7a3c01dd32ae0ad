/*
 * Runs on its own thread and scans every locally stored activity for items with local state 1 and
 * type 0. Each match is moved to state 7 and handed to the uploader to copy its file. An activity
 * is saved only when at least one of its items changed.
 */
package unnamed;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.dw.btime.shopping.engine.ActivityUploader;
import com.dw.btime.shopping.engine.dao.ActivityDao;

import java.util.ArrayList;
import java.util.List;

public class LocalItemResetThread extends Thread {
    final ActivityUploader uploader;

    public LocalItemResetThread(ActivityUploader uploader) {
        this.uploader = uploader;
    }

    public void run() {
        ArrayList<Activity> activities = ActivityDao.Instance().queryLocalActivityList();
        if (activities != null) {
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = (Activity) activities.get(i);
                if (activity != null) {
                    List<ActivityItem> aitems = activity.getItemList();
                    if (aitems != null) {
                        boolean update = false;
                        for (ActivityItem ai : aitems) {
                            if (ai != null) {
                                Integer local = ai.getLocal();
                                // Local and type are boxed; a null in either skips the item
                                // instead of matching.
                                if (local != null && local.intValue() == 1 && ai.getType() != null && ai.getType().intValue() == 0) {
                                    // The state changes before the copy starts, and the activity
                                    // row holding it is saved after the loop.
                                    ai.setLocal(Integer.valueOf(7));
                                    ActivityUploader.runCopyItemFile(this.uploader, ai);
                                    update = true;
                                }
                            }
                        }
                        // One save per activity, however many of its items changed.
                        if (update) {
                            ActivityDao.Instance().update(activity);
                        }
                    }
                }
            }
        }
    }
}
