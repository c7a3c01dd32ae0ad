/*
 * On rc 0, onResponse alone makes sure a returned baby is present in both BabyMgr's cache and the
 * database; afterResponse does nothing. A baby that updateBabyInCache does not accept is appended
 * with addBabyInCahce, after the babies list is created if BabyMgr has none. The database row is
 * updated, and the baby is inserted only when update affects no rows.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BabyDataRes;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.BabyDao;

import java.util.ArrayList;

public class BabyDataRefreshListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public BabyDataRefreshListener(BabyMgr b) {
        babyMgr = b;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {
        if (rc == 0) {
            BabyDataRes res = (BabyDataRes) retObj;
            if (res != null) {
                BabyData entity = res.getBabyData();
                if (entity != null) {
                    // A false return is taken to mean the baby is not cached, so it is added
                    // instead.
                    if (!babyMgr.updateBabyInCache(entity)) {
                        if (BabyMgr.getBabies(babyMgr) == null) {
                            BabyMgr.setBabies(babyMgr, new ArrayList<BabyData>());
                        }
                        babyMgr.addBabyInCahce(entity);
                    }
                    // For example, update returns 0 for a baby with no row yet, so insert runs; a
                    // return of 1 skips the insert.
                    if (BabyDao.Instance().update(entity) <= 0) {
                        BabyDao.Instance().insert(entity);
                    }
                }
            }
        }
    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs) {}
}
