/*
 * Loads the news feed into both the DAO and the manager's cache. On a refresh, onResponse replaces
 * every stored news row and afterResponse replaces the cache. A later page is appended to the
 * cache only and is not stored. The count is put first, for every op value.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.news.api.LibNewsDataListRes;
import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.LitNewsMgr;
import com.dw.btime.shopping.engine.dao.LitNewsDao;

import java.util.List;

public class NewsRefreshResponseListener implements CloudCommand.OnResponseListener {
    final LitNewsMgr mgr;
    private final boolean refresh;
    private final int count;

    public NewsRefreshResponseListener(LitNewsMgr litNewsMgr, boolean refresh, int count) {
        this.mgr = litNewsMgr;
        this.refresh = refresh;
        this.count = count;
    }

    @Override
    public void onResponse(int taskOrReqId, int op, Object response) {
        if (op == 0 && refresh) {
            List<NewsData> res = ((LibNewsDataListRes) response).getList();
            // All rows are deleted before the new page is inserted, so afterwards the table holds
            // only the refreshed page.
            LitNewsDao.Instance().deleteAll();
            LitNewsDao.Instance().insert(res);
        }
    }

    @Override
    public void afterResponse(int taskOrReqId, int op, Object response, Bundle data) {
        data.putInt("count", count);
        if (op == 0) {
            LibNewsDataListRes res = (LibNewsDataListRes) response;
            List<NewsData> newsList = res.getList();
            if (refresh) {
                LitNewsMgr.setLitNewsCache(mgr, newsList);
            } else {
                if (newsList != null) {
                    // Appending relies on the cache list having been set by an earlier refresh.
                    LitNewsMgr.getLitNewsCache(mgr).addAll(newsList);
                }
            }
        }
    }
}
