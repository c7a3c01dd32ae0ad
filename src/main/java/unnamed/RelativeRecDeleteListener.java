/*
 * On a successful response, removes the stored recommendation items for the baby id given at
 * construction through RelativeRecDao.deleteAstItems. The response object is not read, and
 * afterResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.RelativeRecDao;

public class RelativeRecDeleteListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    private final long babyId;

    public RelativeRecDeleteListener(BabyMgr b, long bid) {
        babyMgr = b;
        babyId = bid;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {
        if (rc == 0) {
            // Any nonzero rc leaves the stored items in place.
            RelativeRecDao.Instance().deleteAstItems(babyId);
        }
    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs) {
    }
}
