/*
 * Upserts a baby record from a successful cloud response into BabyMgr's cache and the database,
 * all within onResponse. The cache is updated in place where possible, otherwise the baby is
 * appended, with an empty list created first when BabyMgr holds none. The database follows the
 * same pattern: update first, and insert when no row was changed.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BabyDataRes;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.BabyDao;

import java.util.ArrayList;

public class BabyDataSyncListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public BabyDataSyncListener(BabyMgr b) {
        babyMgr = b;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {
        if (rc == 0) {
            BabyDataRes res = (BabyDataRes) retObj;
            if (res != null) {
                BabyData baby = res.getBabyData();
                if (baby != null) {
                    // Falling through to add relies on false meaning the baby was not found in the
                    // cache.
                    if (!babyMgr.updateBabyInCache(baby)) {
                        if (BabyMgr.getBabies(babyMgr) == null) {
                            BabyMgr.setBabies(babyMgr, new ArrayList<BabyData>());
                        }
                        babyMgr.addBabyInCahce(baby);
                    }
                    // A result of zero or less means no existing row, so the baby is inserted as a
                    // new one.
                    if (BabyDao.Instance().update(baby) <= 0) {
                        BabyDao.Instance().insert(baby);
                    }
                }
            }
        }
    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs) {}
}
