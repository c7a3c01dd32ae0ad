/*
 * Applies the result of binding a relative to a baby through an invitation. onResponse stores the
 * returned relative and upserts the returned baby in the database. afterResponse adds the relative
 * to that baby's cached entry and upserts the baby in the cache, so both stores end up holding the
 * same data. The invitation id is copied into the extra bundle for whoever receives the relayed
 * message.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BindRelativeRes;
import com.bravero.webser.baby.api.Relative;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.RelativeDao;

import java.util.ArrayList;

public class BindRelativeResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;
    private final String inviteId;

    public  BindRelativeResponseListener(BabyMgr babyMgr_in, String id) {
        babyMgr = babyMgr_in;
        inviteId = id;
    }

    public void onResponse(int requestCode, int resultCode, Object data) {
        if (resultCode == 0) {
            BindRelativeRes bindRelativeRes = data != null ? (BindRelativeRes)data : null;
            if (bindRelativeRes != null) {
                Relative newRelative = bindRelativeRes.getRelative();
                // Stored before the baby is checked, so the relative is kept even when the
                // response carries no baby.
                RelativeDao.Instance().insert(newRelative);
                BabyData babyData = bindRelativeRes.getBabyData();
                // An update count of zero or less means no matching row exists, so the baby is
                // inserted instead.
                if ((babyData != null) && (BabyDao.Instance().update(babyData) <= 0)) {
                    BabyDao.Instance().insert(babyData);
                }
            }
        }
    }

    public void afterResponse(int requestCode, int resultCode, Object data, Bundle extra) {
        if (resultCode == 0) {
            BindRelativeRes bindRelativeRes = data != null ? (BindRelativeRes)data : null;
            if (bindRelativeRes != null) {
                BabyData babyData = bindRelativeRes.getBabyData();
                if (babyData != null) {
                    long babyID = 0;
                    // Without a BID, the relative is cached under baby ID 0.
                    if (babyData.getBID() != null) {
                        babyID = babyData.getBID().longValue();
                    }
                    com.dw.btime.shopping.engine.BabyMgr.addRelativeInCache(babyMgr,
                            babyID, bindRelativeRes.getRelative());
                    // Same upsert as in the database: the cache list is created when null, then
                    // the baby is added.
                    if (!babyMgr.updateBabyInCache(babyData)) {
                        if (com.dw.btime.shopping.engine.BabyMgr.getBabyCache(babyMgr) == null) {
                            com.dw.btime.shopping.engine.BabyMgr.setBabyCache(babyMgr,
                                    new ArrayList<BabyData>());
                        }
                        babyMgr.addBabyInCahce(babyData);
                    }
                }
            }
        }
        // Set for every result code, not only on success.
        extra.putString("invite_id", inviteId);
    }
}
