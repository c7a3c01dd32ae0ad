/*
 * Replaces the whole prenatal care index table with the list from a successful reply. The table is
 * cleared before the null check, so a success with a null reply leaves it empty. On an error
 * nothing changes, and afterResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.pregnant.api.PrenatalCareIndexListRes;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.engine.dao.PrenatalCareIndexDao;

public class PrenatalCareIndexListResponseListener implements OnResponseListener {
    final PregnantMgr pregnantMgr;

    public PrenatalCareIndexListResponseListener(PregnantMgr pregnantMgr) {
           this.pregnantMgr = pregnantMgr;
    }

    public void onResponse(int id, int errCode, Object resObj) {
        if (errCode == 0) {
            PrenatalCareIndexDao.Instance().deleteAll();
            PrenatalCareIndexListRes res = (PrenatalCareIndexListRes) resObj;
            if (res != null) {
                PrenatalCareIndexDao.Instance().insertList(res.getList());
            }
        }
    }

    public void afterResponse(int id, int errCode, Object resObj, Bundle extra) {
    }
}
