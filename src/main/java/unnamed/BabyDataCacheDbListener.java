/*
 * Applies a baby record returned by a cloud command to local storage in two stages. On rc 0,
 * onResponse writes the BabyData to the database with BabyDao.update, and afterResponse applies
 * the same record to BabyMgr's in-memory cache with updateBabyInCache. A null response or null
 * baby data is skipped in both stages.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BabyDataRes;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.BabyDao;

public class BabyDataCacheDbListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public BabyDataCacheDbListener(BabyMgr b) {
        babyMgr = b;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {
        if (rc == 0) {
            BabyDataRes res = (BabyDataRes) retObj;
            if ( res != null) {
                BabyData entity = res.getBabyData();
                if (entity != null) {
                    // No insert follows, so a baby with no existing row is not written here.
                    BabyDao.Instance().update(entity);
                }
            }
        }
    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs) {
        if (rc == 0) {
            BabyDataRes res = (BabyDataRes) retObj;
            if ( res != null) {
                BabyData entity = res.getBabyData();
                if (entity != null) {
                    // The return value is ignored, so a baby missing from the cache is not added.
                    babyMgr.updateBabyInCache(entity);
                }
            }
        }
    }
}
