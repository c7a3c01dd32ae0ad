/*
 * Applies the reply to a pregnancy info request for one baby and info type. onResponse saves the
 * returned baby record to the database. afterResponse refreshes the baby cache and stores the
 * fetus info, cell list and forum URL in three PregnantMgr maps. All three maps share one key
 * built by PregnantMgr.createKey from the baby id and info type, so each pair holds a single entry
 * per map.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.pregnant.api.PregnantInfoRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.engine.dao.BabyDao;

import java.util.HashMap;

public class PregnantInfoResponseListener implements OnResponseListener {
    private final long babyId;
    private final int infoType;

    final PregnantMgr pregnantMgr;

    public PregnantInfoResponseListener(PregnantMgr pregnantMgr,long babyId, int infoType) {
        this.pregnantMgr = pregnantMgr;
        this.babyId = babyId;
        this.infoType = infoType;
    }

    public void onResponse(int id, int errCode, Object resObj) {
        if (errCode == 0 && resObj != null) {
            PregnantInfoRes res = (PregnantInfoRes) resObj;
            BabyData baby = res.getBaby();
            if (baby != null) {
                BabyDao.Instance().update(baby);
            }
        }
    }

    /**
     * Only a successful, non-null reply changes the cache and maps.
     */
    public void afterResponse(int id, int errCode, Object resObj, Bundle extra) {
        if (errCode == 0) {
            PregnantInfoRes res = (PregnantInfoRes) resObj;
            if (res != null) {
                BabyData baby = res.getBaby();
                if (baby != null) {
                    BTEngine.singleton().getBabyMgr().updateBabyInCache(baby);
                }
                String key = PregnantMgr.createKey(this.babyId, this.infoType);
                // Each map is created here on first use if PregnantMgr has none yet.
                if (PregnantMgr.getFetusInfoMap(pregnantMgr) == null) {
                    PregnantMgr.setFetusInfoMap(pregnantMgr, new HashMap<>());
                }
                // Reply values are stored even when null, so a reply missing fetus info, list or
                // forum URL overwrites the cached value for that key with null.
                PregnantMgr.getFetusInfoMap(pregnantMgr).remove(key);
                PregnantMgr.getFetusInfoMap(pregnantMgr).put(key, res.getFetusinfo());
                if (PregnantMgr.getMCellListMap(pregnantMgr) == null) {
                    PregnantMgr.setMCellListMap(pregnantMgr,new HashMap<>());
                }
                PregnantMgr.getMCellListMap(pregnantMgr).remove(key);
                PregnantMgr.getMCellListMap(pregnantMgr).put(key, res.getList());
                if (PregnantMgr.getForumUrlMap(pregnantMgr) == null) {
                    PregnantMgr.setForumUrlMap(pregnantMgr,new HashMap<>());
                }
                PregnantMgr.getForumUrlMap(pregnantMgr).remove(key);
                PregnantMgr.getForumUrlMap(pregnantMgr).put(key, res.getForumUrl());
            }
        }
    }
}
