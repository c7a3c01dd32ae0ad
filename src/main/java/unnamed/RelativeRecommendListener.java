/*
 * Handles a relative recommendation list response for one baby. On rc 0 with a response, the user
 * list always goes to babyMgr.addRelaRecUserDatas. Only when refresh is set are the stored
 * recommendation items and recommended users for that baby deleted and replaced with the returned
 * lists. afterResponse puts a fixed count of 20 into outArgs regardless of rc.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.RelativeRecommendListRes;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.RelativeRecDao;
import com.dw.btime.shopping.engine.dao.RelativeRecUserDao;

public class RelativeRecommendListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    private final long babyId;
    private final boolean refresh;

    public RelativeRecommendListener(BabyMgr b, long babyId, boolean ref) {
        babyMgr = b;
        this.babyId = babyId;
        refresh = ref;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {
        if (rc == 0) {
            RelativeRecommendListRes res = (RelativeRecommendListRes) retObj;
            if (res != null) {
                // This runs even without refresh, so the in-memory users are extended while the
                // database is left alone.
                babyMgr.addRelaRecUserDatas(babyId, res.getUserList());
                if (refresh) {
                    // Deleting before inserting makes the stored rows match just this response's
                    // lists.
                    RelativeRecDao.Instance().deleteAstItems(babyId);
                    RelativeRecDao.Instance().insertList(res.getList());
                    RelativeRecUserDao.Instance().deleteUser(babyId);
                    RelativeRecUserDao.Instance().insertList(res.getUserList(), babyId);
                }
            }
        }
    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs) {
        outArgs.putInt("count", 20);
    }
}
