/*
 * Loads a page of favorite news into the news manager. A refresh replaces the favorites list with
 * the returned one, while a later page is appended to it. The bundle always receives the refresh
 * flag and the requested count.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.news.api.LibNewsDataListRes;
import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.LitNewsMgr;

import java.util.List;

public class NewsPageResponseListener implements CloudCommand.OnResponseListener {
    final LitNewsMgr mgr;
    private final boolean refresh;
    private final int count;

    public NewsPageResponseListener(LitNewsMgr litNewsMgr, boolean refresh, int count) {
        this.mgr = litNewsMgr;
        this.refresh = refresh;
        this.count = count;
    }

    @Override
    public void onResponse(int taskOrReqId, int op, Object response) {

    }

    @Override
    public void afterResponse(int taskOrReqId, int op, Object response, Bundle data) {
        if (op == 0) {
            LibNewsDataListRes res = (LibNewsDataListRes) response;
            List<NewsData> newsList = res.getList();
            if (refresh) {
                // On refresh, the returned list is set as given, even when it is null.
                LitNewsMgr.setFavoriteNews(mgr, newsList);
            } else {
                if (newsList != null) {
                    // Appending relies on the favorites list already existing from an earlier
                    // refresh.
                    LitNewsMgr.getFavoriteNews(mgr).addAll(newsList);
                }
            }
        }
        data.putBoolean("refresh", refresh);
        data.putInt("count", count);
    }
}
