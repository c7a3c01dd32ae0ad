/*
 * Merges a page of the liked article list into TreasuryMgr's in-memory list during afterResponse.
 * A refresh clears the list before the new page is appended; a later page is only appended. The
 * page size and the refresh flag are always put into the bundle, even on error.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibArticleListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;

//获取百宝库文章列表
public class ArticleListResponseListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    private final boolean refresh;

    public ArticleListResponseListener(TreasuryMgr treasuryMgr, boolean refresh) {
        this.treasuryMgr = treasuryMgr;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(int arg0, int arg1, Object arg2) {
    }

    @Override
    public void afterResponse(int id, int errCode, Object billingResult, Bundle data) {
        if (errCode == 0) {
            LibArticleListRes resp = (LibArticleListRes) billingResult;
            if (resp != null) {
                // Clears only when refresh is set and the list exists; a null list is left for
                // appendFavArticles to handle.
                if (refresh && TreasuryMgr.getFavArticles2(treasuryMgr) != null) {
                    TreasuryMgr.getFavArticles2(treasuryMgr).clear();
                }
                // Runs for both refresh and paging; a later page adds to what earlier pages
                // loaded.
                TreasuryMgr.appendFavArticles(treasuryMgr, resp.getList());
            }
        }
        // Written whether or not the call succeeded, so the bundle always holds count 20 and the
        // refresh flag.
        data.putInt("count", 20);
        data.putBoolean("refresh", refresh);
    }
}
