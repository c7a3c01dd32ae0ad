/*
 * Applies a pCareVisible value captured at construction to an already known baby once the command
 * succeeds. Both stages look the baby up with babyMgr.getBaby using the stored id. onResponse sets
 * the value and writes the baby with BabyDao.update; afterResponse sets it again and passes the
 * baby to updateBabyInCache. An unknown id makes both stages do nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.BabyDao;

public class BabyPCareVisibleListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    private final long babyId;
    private final String pCareVisible;

    public BabyPCareVisibleListener(BabyMgr b, long bid, String pVisible) {
        babyMgr = b;
        babyId = bid;
        pCareVisible = pVisible;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {
        if (rc == 0) {
            // The response object is not read; the new value comes only from the constructor.
            BabyData baby = babyMgr.getBaby(babyId);
            if (baby != null) {
                baby.setpCareVisible(pCareVisible);
                BabyDao.Instance().update(baby);
            }
        }
    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs) {
        if (rc == 0) {
            BabyData baby = babyMgr.getBaby(babyId);
            if (baby != null) {
                baby.setpCareVisible(pCareVisible);
                babyMgr.updateBabyInCache(baby);
            }
        }
    }
}
