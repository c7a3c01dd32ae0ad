/*
 * Replaces the whole prenatal care item table with the list from a successful reply. Rows are
 * deleted before the null check, so a successful but null reply leaves the table empty. Errors
 * change nothing, and afterResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.pregnant.api.PrenatalCareItemListRes;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.engine.dao.PrenatalCareItemDao;

public class PrenatalCareItemListResponseListener implements OnResponseListener {
    final PregnantMgr pregnantMgr;

    public PrenatalCareItemListResponseListener(PregnantMgr pregnantMgr) {
          this.pregnantMgr =  pregnantMgr;
    }

    public void onResponse(int id, int errCode, Object resObj) {
        if (errCode == 0) {
            PrenatalCareItemDao.Instance().deleteAll();
            PrenatalCareItemListRes res = (PrenatalCareItemListRes) resObj;
            if (res != null) {
                PrenatalCareItemDao.Instance().insertList(res.getList());
            }
        }
    }

    public void afterResponse(int id, int errCode, Object resObj, Bundle extra) {
    }
}
