/*
 * Handles a recipe-list reply for one category under type 2: on success, a refresh replaces the
 * type-2 rows in TreasuryDao, and afterResponse stamps the refresh time and updates TreasuryMgr's
 * recipe cache under the key for this category and type 2. A refresh replaces the cached list,
 * while any other page is appended to it.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.library.api.LibRecipeListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TreasuryRecipeListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    /**
     * True reloads both the stored and the cached recipes; false adds the page only in memory.
     */
    private final boolean refresh;
    private final int categoryId;
    public TreasuryRecipeListener(TreasuryMgr treasuryMgr, boolean refresh, int categoryId) {
        this.treasuryMgr = treasuryMgr;
        this.refresh = refresh;
        this.categoryId = categoryId;
    }

    @Override
    public void onResponse(int msgId, int code, Object obj) {
        if(code == 0){
            LibRecipeListRes res = (LibRecipeListRes) obj;
            if(res != null){
                if(refresh){
                    // The delete comes before the insert, so the database keeps just the latest
                    // refreshed page.
                    TreasuryDao.Instance().deteleByType(2, categoryId, 0L);
                    TreasuryDao.Instance().insertRecipes(res.getList(), categoryId, 2);
                }
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object obj, Bundle data) {
        if(code == 0){
            // Stamped on every successful reply, for appended pages as well as refreshes.
            treasuryMgr.setRefreshTime(2, categoryId, System.currentTimeMillis());
            LibRecipeListRes res = (LibRecipeListRes) obj;
            if(res != null){
                List<LibRecipe> list = res.getList();
                String key = TreasuryMgr.getCacheKey(categoryId, 2);
                if(refresh){
                    if(TreasuryMgr.getRecipeCache(treasuryMgr) == null){
                        TreasuryMgr.setRecipeCache(treasuryMgr, new HashMap<String, List<LibRecipe>>());
                    }
                    TreasuryMgr.getRecipeCache(treasuryMgr).remove(key);
                    TreasuryMgr.getRecipeCache(treasuryMgr).put(key, list);
                }else {
                    if(list != null) {
                        if (TreasuryMgr.getRecipeCache(treasuryMgr) == null) {
                            TreasuryMgr.setRecipeCache(treasuryMgr, new HashMap<String, List<LibRecipe>>());
                        }
                        // Example: 20 cached recipes plus a 20-recipe page leave 40 under the key;
                        // a missing entry starts as an empty list. A null page is ignored.
                        List<LibRecipe> oldList = TreasuryMgr.getRecipeCache(treasuryMgr).get(key);
                        if (oldList == null) {
                            oldList = new ArrayList<>();
                        }
                        oldList.addAll(list);
                        TreasuryMgr.getRecipeCache(treasuryMgr).remove(key);
                        TreasuryMgr.getRecipeCache(treasuryMgr).put(key, oldList);
                    }
                }
            }
        }
        // Added even when the code is nonzero.
        data.putInt("count", 20);
    }
}
