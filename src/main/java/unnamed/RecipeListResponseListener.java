/*
 * Merges a page of the liked recipe list into TreasuryMgr's in-memory list during afterResponse. A
 * refresh clears the list before the new page is appended; a later page is only appended. The page
 * size and the refresh flag are always put into the bundle, even on error.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibRecipeListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;

// 获取百宝库菜谱列表
public class RecipeListResponseListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    private final boolean refresh;

    public RecipeListResponseListener(TreasuryMgr treasuryMgr, boolean refresh) {
        this.treasuryMgr = treasuryMgr;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(int arg0, int arg1, Object arg2) {
    }

    @Override
    public void afterResponse(int id, int errCode, Object billingResult, Bundle data) {
        if (errCode == 0) {
            LibRecipeListRes resp = (LibRecipeListRes) billingResult;
            if (resp != null) {
                // Clears the existing list only when refresh is set and the list is non-null.
                if (refresh && TreasuryMgr.getFavRecipes2(treasuryMgr) != null) {
                    TreasuryMgr.getFavRecipes2(treasuryMgr).clear();
                }
                // Runs for both refresh and paging; a later page adds to what earlier pages
                // loaded.
                TreasuryMgr.appendFavRecipes(treasuryMgr, resp.getList());
            }
        }
        // Written even on failure, so the bundle always holds count 20 and the refresh flag.
        data.putInt("count", 20);
        data.putBoolean("refresh", refresh);
    }
}
