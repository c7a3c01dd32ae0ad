/*
 * Completes deletion of one prenatal care record. On success, onResponse removes it from the
 * database and afterResponse removes it from PregnantMgr's cache. On an error both copies stay. In
 * either case the care id and baby id go into the result bundle under careid and bid.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.engine.dao.PrenatalCareDao;

public class PrenatalCareDeleteResponseListener implements OnResponseListener {
    private final PrenatalCareData careData;
    private final long careId;

    final PregnantMgr pregnantMgr;

    private final long babyId;

    public PrenatalCareDeleteResponseListener(PregnantMgr pregnantMgr,PrenatalCareData careData, long careId, long babyId) {
        this.pregnantMgr = pregnantMgr;
        this.careData = careData;
        this.careId = careId;
        this.babyId = babyId;
    }

    public void onResponse(int id, int errCode, Object resObj) {
        if (errCode == 0) {
            PrenatalCareDao.Instance().deleteCareData(this.careData);
        }
    }

    public void afterResponse(int id, int errCode, Object resObj, Bundle extra) {
        if (errCode == 0) {
            PregnantMgr.removeCareDataFromCache(pregnantMgr,this.careData);
        }
        extra.putLong("careid", this.careId);
        extra.putLong("bid", this.babyId);
    }
}
