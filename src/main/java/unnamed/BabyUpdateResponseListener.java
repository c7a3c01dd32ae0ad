/*
 * Persists a baby that was edited on the server and mirrors it in the cache. onResponse updates
 * the stored row and signals a database change. afterResponse updates the cached copy, or adds it
 * when it is not cached, and records the update type in the extra bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.BabyDao;

import java.util.ArrayList;

public class BabyUpdateResponseListener implements
        CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;
    private final BabyData babyData;
    private final int updateType;

    public BabyUpdateResponseListener(BabyMgr babyMgr_in, BabyData data, int type) {
        babyMgr = babyMgr_in;
        babyData = data;
        updateType = type;
    }

    public void onResponse(int requestCode, int resultCode, Object data) {
        if (resultCode == 0) {
            BabyDao.Instance().update(babyData);
            com.dw.btime.shopping.engine.BabyMgr.onBabyDbChanged(babyMgr);
        }
    }

    public void afterResponse(int requestCode, int resultCode,
        Object data, Bundle extra) {
        if (resultCode == 0) {
            // When the baby is not already cached, it is appended instead. The cache list is
            // created first if it is still null.
            if (!babyMgr.updateBabyInCache(babyData)) {
                if (com.dw.btime.shopping.engine.BabyMgr.getBabyCache(babyMgr) == null) {
                    com.dw.btime.shopping.engine.BabyMgr.setBabyCache(babyMgr, new ArrayList<BabyData>());
                }
                babyMgr.addBabyInCahce(babyData);
            }
        }
        // Written whatever the result code, so receivers can read the update type even after a
        // failed call.
        extra.putInt("update_babyinfo_type", updateType);
    }
}
