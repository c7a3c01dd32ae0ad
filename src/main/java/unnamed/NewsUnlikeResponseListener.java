/*
 * After an unlike request succeeds, removes the news id from the favorites and clears the liked
 * flag on the stored news item. item_id is put in the bundle regardless of op.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.LitNewsMgr;
import com.dw.btime.shopping.engine.dao.LitNewsDao;

public class NewsUnlikeResponseListener implements CloudCommand.OnResponseListener {
    final LitNewsMgr mgr;

    private final int newsId;

    public NewsUnlikeResponseListener(LitNewsMgr litNewsMgr, int newsId) {
        this.mgr = litNewsMgr;
        this.newsId = newsId;
    }

    @Override
    public void onResponse(int taskOrReqId, int op, Object response) {
    }

    @Override
    public void afterResponse(int taskOrReqId, int op, Object response, Bundle data) {
        if (op == 0) {
            LitNewsMgr.removeFavorite(mgr, newsId);
            // If the DAO has no row for the id, only the favorites change.
            NewsData news = LitNewsDao.Instance().queryNew(newsId);
            if (news != null) {
                news.setLiked(false);
                mgr.updateLitNew(news);
            }
        }
        data.putInt("item_id", newsId);
    }
}
