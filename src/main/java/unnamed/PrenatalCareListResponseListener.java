/*
 * Refreshes one baby's prenatal care records after a successful list request, both in the database
 * and in PregnantMgr's care data map keyed by baby id. The baby's database rows are deleted before
 * the null check, so a null reply empties them while the cache keeps its old list. The cache map
 * is created if absent, and the baby's entry is replaced with the reply's list.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.pregnant.api.PrenatalCareDataListRes;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.engine.dao.PrenatalCareDao;

import java.util.HashMap;

public class PrenatalCareListResponseListener implements OnResponseListener {
    final PregnantMgr pregnantMgr;


    private final long babyId;

    public PrenatalCareListResponseListener(PregnantMgr pregnantMgr, long babyId) {
        this.pregnantMgr = pregnantMgr;
        this.babyId = babyId;
    }

    public void onResponse(int id, int errCode, Object resObj) {
        if (errCode == 0) {
            PrenatalCareDao.Instance().deleteCareDatas(this.babyId);
            PrenatalCareDataListRes res = (PrenatalCareDataListRes) resObj;
            if (res != null) {
                PrenatalCareDao.Instance().insertCareDatas(res.getList());
            }
        }
    }

    public void afterResponse(int id, int errCode, Object resObj, Bundle extra) {
        if (errCode == 0) {
            PrenatalCareDataListRes res = (PrenatalCareDataListRes) resObj;
            if (res != null) {
                if (PregnantMgr.getCareDataMap(pregnantMgr) == null) {
                    PregnantMgr.setCareDataMap(pregnantMgr,new HashMap<>());
                }
                PregnantMgr.getCareDataMap(pregnantMgr).remove(Long.valueOf(this.babyId));
                PregnantMgr.getCareDataMap(pregnantMgr).put(Long.valueOf(this.babyId), res.getList());
            }
        }
    }
}
