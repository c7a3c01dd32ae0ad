/*
 * After a like request succeeds, adds the news id to the manager's favorites and marks the stored
 * news item as liked. The id always goes into the bundle as item_id.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.LitNewsMgr;
import com.dw.btime.shopping.engine.dao.LitNewsDao;

public class NewsLikeResponseListener implements CloudCommand.OnResponseListener {
    final LitNewsMgr mgr;
    private final int newsId;

    public NewsLikeResponseListener(LitNewsMgr litNewsMgr, int newsId) {
        this.mgr = litNewsMgr;
        this.newsId = newsId;
    }

    @Override
    public void onResponse(int taskOrReqId, int op, Object response) {

    }

    @Override
    public void afterResponse(int taskOrReqId, int op, Object response, Bundle data) {
        if (op == 0) {
            LitNewsMgr.addFavorite(mgr, newsId);
            // The stored item is read back from the DAO; if there is none, only the favorites
            // change.
            NewsData news = LitNewsDao.Instance().queryNew(newsId);
            if (news != null) {
                news.setLiked(true);
                mgr.updateLitNew(news);
            }
        }
        // Put for every op value.
        data.putInt("item_id", newsId);
    }
}
