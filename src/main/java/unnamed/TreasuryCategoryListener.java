/*
 * Handles a category-list reply for the content type given at construction. On success, onResponse
 * replaces every stored category and banner in their DAOs and, for type 2 or 5, rewrites the
 * per-category recipe or album rows that come with the reply. afterResponse stamps a refresh time
 * and saves the reply's current category for types 0, 2 and 5. It also stores the category list in
 * TreasuryMgr's category cache under the type and fills the recipe or album cache for each
 * category in the reply's map. Nothing is written for a failed code or a null reply.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.CategoryAlbum;
import com.bravero.webser.library.api.CategoryListRes;
import com.bravero.webser.library.api.CategoryRecipe;
import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibRecipe;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryBannerDao;
import com.dw.btime.shopping.engine.dao.TreasuryCategoryDao;
import com.dw.btime.shopping.engine.dao.TreasuryDao;

import java.util.HashMap;
import java.util.List;

public class TreasuryCategoryListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    /**
     * Type 2 brings in the recipe map, 5 the album map and 0 only the current article category;
     * every type still replaces categories and banners.
     */
    private final int type;
    public TreasuryCategoryListener(TreasuryMgr treasuryMgr, int type) {
        this.treasuryMgr = treasuryMgr;
        this.type = type;
    }

    @Override
    public void onResponse(int msgId, int code, Object obj) {
        if(code == 0){
            CategoryListRes res = (CategoryListRes) obj;
            if(res != null){
                // Categories and banners are cleared and reinserted on every successful reply,
                // whatever the type.
                TreasuryCategoryDao.Instance().deleteAll();
                TreasuryCategoryDao.Instance().insertList(res.getList());
                TreasuryBannerDao.Instance().deleteAll();
                TreasuryBannerDao.Instance().insertList(res.getBanners());
                if(type == 2){
                    TreasuryDao.Instance().deteleByType(-1000, -1, 0L);
                    List<CategoryRecipe> categoryRecipes = res.getRecipeMap();
                    if(categoryRecipes != null){
                        for(int i = 0; i < categoryRecipes.size(); i++){
                            CategoryRecipe cr = categoryRecipes.get(i);
                            // Entries lacking a category id or a recipe list are skipped; the rest
                            // are inserted under their own category id with type -1000, not under
                            // the requested type.
                            if(cr == null || cr.getCategoryId() == null || cr.getRecipes() == null){
                                continue;
                            }
                            TreasuryDao.Instance().insertRecipes(cr.getRecipes(), cr.getCategoryId(), -1000);
                        }
                    }
                } else if(type == 5) {
                    TreasuryDao.Instance().deteleByType(-1001, -1, 0L);
                    List<CategoryAlbum> categoryAlbums = res.getAlbumMap();
                    if(categoryAlbums != null){
                        for(CategoryAlbum ca : categoryAlbums){
                            // This uses the same filter as the recipe loop; albums are stored with
                            // type -1001.
                            if(ca == null || ca.getCategoryId() == null || ca.getAlbums() == null){
                                continue;
                            }
                            TreasuryDao.Instance().insertAlbums(ca.getAlbums(), ca.getCategoryId(), -1001);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object obj, Bundle data) {
        if(code == 0) {
            // Type 5 stamps the shared refresh-times map under the key -1000 instead of the
            // category refresh time used by all other types.
            if (type != 5) {
                TreasuryMgr.setCategoryRefreshTime(treasuryMgr, System.currentTimeMillis());
            } else {
                if (TreasuryMgr.getRefreshTimes(treasuryMgr) == null) {
                    TreasuryMgr.setRefreshTimes(treasuryMgr, new HashMap<Integer, Long>());
                }
                TreasuryMgr.getRefreshTimes(treasuryMgr).put(-1000, System.currentTimeMillis());
            }
            CategoryListRes res = (CategoryListRes) obj;
            if (res != null) {
                if(type == 2) {
                    // A missing current category is saved as 0, so the previous selection never
                    // survives a successful reply.
                    if (res.getCurrentCategory() != null) {
                        TreasuryMgr.setCurRecipeCategory(treasuryMgr, res.getCurrentCategory());
                    } else {
                        TreasuryMgr.setCurRecipeCategory(treasuryMgr, 0);
                    }
                } else if(type == 0){
                    if (res.getCurrentCategory() != null) {
                        TreasuryMgr.setCurArticleCategory(treasuryMgr, res.getCurrentCategory());
                    } else {
                        TreasuryMgr.setCurArticleCategory(treasuryMgr, 0);
                    }
                }else if(type == 5){
                    if(res.getCurrentCategory() != null){
                        TreasuryMgr.setCurAlbumCategory(treasuryMgr, res.getCurrentCategory());
                    }else {
                        TreasuryMgr.setCurAlbumCategory(treasuryMgr, 0);
                    }
                }
                // The category cache is created lazily and keyed by type, so each type keeps its
                // own list; a null list from the reply replaces the old one.
                if (TreasuryMgr.getCategoryCache(treasuryMgr) == null) {
                    TreasuryMgr.setCategoryCache(treasuryMgr, new HashMap());
                }
                TreasuryMgr.getCategoryCache(treasuryMgr).remove(type);
                TreasuryMgr.getCategoryCache(treasuryMgr).put(type, res.getList());
                if (type == 2) {
                    if (TreasuryMgr.getRecipeCache(treasuryMgr) == null) {
                        TreasuryMgr.setRecipeCache(treasuryMgr, new HashMap<String, List<LibRecipe>>());
                    }
                    List<CategoryRecipe> categoryRecipes = res.getRecipeMap();
                    if (categoryRecipes != null) {
                        for (int i = 0; i < categoryRecipes.size(); i++) {
                            CategoryRecipe cr = categoryRecipes.get(i);
                            if (cr == null || cr.getCategoryId() == null || cr.getRecipes() == null) {
                                continue;
                            }
                            // Cache keys use -1000 as the type, matching the rows written in
                            // onResponse, so each category in the map has its own entry replaced
                            // wholesale.
                            String key = TreasuryMgr.getCacheKey(cr.getCategoryId(), -1000);
                            TreasuryMgr.getRecipeCache(treasuryMgr).remove(key);
                            TreasuryMgr.getRecipeCache(treasuryMgr).put(key, cr.getRecipes());
                        }
                    }
                } else if (type == 5) {
                    if (TreasuryMgr.getAlbumCache(treasuryMgr) == null) {
                        TreasuryMgr.setAlbumCache(treasuryMgr, new HashMap<String, List<LibAlbum>>());
                    }
                    List<CategoryAlbum> categoryAlbums = res.getAlbumMap();
                    if(categoryAlbums != null){
                        for(CategoryAlbum ca : categoryAlbums){
                            if(ca == null || ca.getCategoryId() == null || ca.getAlbums() == null){
                                continue;
                            }
                            // Album entries use -1001, likewise matching the database rows;
                            // categories absent from the reply keep their old cache entries.
                            String key = TreasuryMgr.getCacheKey(ca.getCategoryId(), -1001);
                            TreasuryMgr.getAlbumCache(treasuryMgr).remove(key);
                            TreasuryMgr.getAlbumCache(treasuryMgr).put(key, ca.getAlbums());
                        }
                    }
                }
            }
        }
    }
}
