/*
 * Applies a fresh baby list from the server to local storage, then to the in-memory cache.
 * onResponse logs the result code, asks BabyMgr which babies are removed relative to the new list,
 * and deletes this uid's relative rows for them. It then replaces the whole baby table with the
 * list and drops the per-baby Config entries for the removed babies. Last, it tells BabyMgr to
 * clear them, signal a database change and refresh. afterResponse installs the list as the baby
 * cache and deletes the cached relatives of babies that BabyMgr reports as removed from it.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BabyListRes;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.RelativeDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyListResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;
    private final long uid;

    public BabyListResponseListener(BabyMgr babyMgr_in, long uid_in) {
        babyMgr = babyMgr_in;
        uid = uid_in;
    }

    public void onResponse(int requestCode, int resultCode, Object data) {
        // The result code goes to Flurry before the success check, so failed calls are counted
        // too.
        Map<String, String> parameters = new HashMap();
        parameters.put("Result", String.valueOf(resultCode));
        Flurry.logEvent("API Client-Server state", parameters);
        if (resultCode == 0) {
            BabyListRes res = data != null ? (BabyListRes)data : null;
            if (res != null) {
                ArrayList<BabyData> list = res.getList();
                // Computed before deleteAll and insert below, so the comparison still sees the old
                // stored state rather than the new list.
                List<BabyData> ret = com.dw.btime.shopping.engine.BabyMgr.getRemovedBabies(babyMgr, list);
                if (ret != null) {
                    for (int i = 0; i < ret.size(); i++) {
                        BabyData babyData = (BabyData)ret.get(i);
                        if (babyData != null) {
                            RelativeDao.Instance().deleteByUid(babyData.getBID(),
                                    uid);
                        }
                    }
                }
                // The table is cleared and refilled rather than merged, so any stored baby missing
                // from the list is gone after this.
                BabyDao.Instance().deleteAll();
                BabyDao.Instance().insert(list);
                Config config = BTEngine.singleton().getConfig();
                // Each removal below takes the same removed-baby list, keeping the per-baby Config
                // entries in step with the rows deleted above.
                config.removeVisiteTimeByBID(ret);
                config.removeLastPushOtherTimeByBID(ret);
                config.removeVaccTimeByBID(ret);
                config.removeGrowthTimeByBID(ret);
                config.removeChangeModelTimeByBID(ret);
                config.removeCoverTip(ret);
                config.removeBabyAvatarTip(ret);
                config.removeActVisibleByBID(ret);
                config.removeActPrivacyByBID(ret);
                config.removeActFlagByBID(ret);
                config.removeInviteSmsContentByBid(ret);
                config.removeInviteWchatContentByBid(ret);
                com.dw.btime.shopping.engine.BabyMgr.clearRemovedBabies(babyMgr, ret);
                com.dw.btime.shopping.engine.BabyMgr.onBabyDbChanged(babyMgr);
                babyMgr.sendRefreshMsg(list);
            }
        }
    }

    public void afterResponse(int requestCode, int resultCode, Object data, Bundle extra) {
        if (resultCode == 0) {
            BabyListRes res = data != null ? (BabyListRes)data : null;
            if (res != null) {
                // The cache is replaced before the removal check below, which then compares
                // against this new list.
                com.dw.btime.shopping.engine.BabyMgr.setBabyCache(babyMgr, res.getList());
            }
            List<BabyData> delete = com.dw.btime.shopping.engine.BabyMgr.getRemovedBabies(
                    babyMgr, com.dw.btime.shopping.engine.BabyMgr.getBabyCache(babyMgr));
            if (delete != null) {
                for (int i = 0; i < delete.size(); i++) {
                    BabyData babyData = (BabyData)delete.get(i);
                    if (babyData != null) {
                        // A baby without a BID is handled as ID 0.
                        long babyID = 0;
                        if (babyData.getBID() != null) {
                            babyID = babyData.getBID();
                        }
                        com.dw.btime.shopping.engine.BabyMgr.deleteRelativeInCache(babyMgr, babyID, uid);
                    }
                }
            }
        }
    }
}
