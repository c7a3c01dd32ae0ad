/*
 * Writes a baby record from a successful cloud response to the database in onResponse through
 * BabyDao.update. In afterResponse it updates the same record in BabyMgr's cache. Both stages do
 * nothing when rc is not 0, the response is null or it carries no baby data.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BabyDataRes;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.BabyDao;

public class BabyDataDbCacheListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public BabyDataDbCacheListener(BabyMgr b) {
        babyMgr = b;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {
        if (rc == 0) {
            BabyDataRes res = (BabyDataRes) retObj;
            if ( res != null) {
                BabyData entity = res.getBabyData();
                if (entity != null) {
                    // Only update is called; a baby without a row is not inserted.
                    BabyDao.Instance().update(entity);
                }
            }
        }
    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs) {
        if (rc == 0) {
            BabyDataRes res = (BabyDataRes) retObj;
            if (res != null) {
                BabyData baby = res.getBabyData();
                if (baby != null) {
                    // updateBabyInCache's result is ignored, so a baby not already cached stays
                    // uncached.
                    babyMgr.updateBabyInCache(baby);
                }
            }
        }
    }
}
