/*
 * Handles the reply to removing a relative from a baby. onResponse updates the database: if the
 * removed user is the current user, the baby itself is deleted; otherwise the baby's relatives
 * count drops by one. afterResponse makes the same change in the manager's cache. It always sends
 * a refresh broadcast, whatever the result code.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.UserMgr;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.RelativeDao;

import java.util.ArrayList;

public class BabyRelativeDeleteListener implements CloudCommand.OnResponseListener {
    final BabyMgr manager;

    private final long uid;
    private final long babyId;
    private final UserMgr userMgr;

    public BabyRelativeDeleteListener(BabyMgr manager, long babyId, long uid, UserMgr userMgr) {
        this.manager = manager;
        this.babyId = babyId;
        this.uid = uid;
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int id, int code, Object data) {
        if (code == 0) {
            RelativeDao.Instance().deleteByUid(babyId, uid);
            // Removing the current user's own link drops the whole baby, not only the relative
            // row.
            if (userMgr.getUID() == uid) {
                BabyDao.Instance().delete(babyId);
                BabyMgr.onBabyRemoved(manager);
            } else {
                BabyData baby = BabyDao.Instance().queryBaby(babyId);
                if (baby != null) {
                    int num = 0;
                    if (baby.getRelativesNum() != null) {
                        num = baby.getRelativesNum();
                    }
                    // A null count is treated as 0. The count is reduced by one and not allowed
                    // below 0: 3 becomes 2, while null or 0 becomes -1 and is clamped to 0.
                    num--;
                    if (num < 0) {
                        num = 0;
                    }
                    baby.setRelativesNum(num);
                    BabyDao.Instance().update(baby);
                }
            }
        }
    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle param) {
        if (code == 0) {
            if (userMgr.getUID() == uid) {
                manager.deleteBabyInCache(babyId);
            } else {
                // The decrement is done again on the cached baby, with the same clamping as the
                // database copy.
                BabyData baby = manager.getBaby(babyId);
                if (baby != null) {
                    int num = 0;
                    if (baby.getRelativesNum() != null) {
                        num = baby.getRelativesNum();
                    }
                    num--;
                    if (num < 0) {
                        num = 0;
                    }
                    baby.setRelativesNum(num);

                    // If the baby is not in the cache, the list is created when missing and the
                    // baby is added, so the cache still ends up holding the new count.
                    if (!manager.updateBabyInCache(baby)) {
                        if (BabyMgr.getBabyCache(manager) == null) {
                            BabyMgr.setBabyCache(manager, new ArrayList<BabyData>());
                        }
                        manager.addBabyInCahce(baby);
                    }
                }
            }
        }
        // Sent after both success and failure, so listeners learn that the request has finished
        // either way.
        BabyMgr.getContext(manager).sendBroadcast(new Intent("action_refresh_parent_task_done"));
    }
}
