/*
 * On a successful reply, replaces the stored recommended-app rows for one type with the returned
 * list. Any other code leaves the stored rows unchanged.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.market.api.AppInfo;
import com.bravero.webser.market.api.AppListRes;
import com.dw.btime.shopping.engine.AppRecMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.AppRecDao;

import java.util.List;

public class AppRecResponseListener implements CloudCommand.OnResponseListener {

    final AppRecMgr manager;

    private final Integer type;

    public AppRecResponseListener(AppRecMgr manager, Integer type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void onResponse(int id, int code, Object data) {
        if (code == 0) {
            AppListRes res = (AppListRes)data;
            List<AppInfo> list = res.getList();
            // All rows of this type are deleted before the insert, so the new list replaces them
            // rather than merging with them; an empty list leaves the type with no rows.
            AppRecDao.Instance().deleteByType(type);
            AppRecDao.Instance().insert(list);
        }
    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle param) {

    }
}
