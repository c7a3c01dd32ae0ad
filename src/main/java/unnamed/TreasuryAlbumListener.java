/*
 * Handles an album-list reply for one category: on success, a refresh replaces the type-5 rows
 * stored in TreasuryDao, and afterResponse stamps the refresh time and updates TreasuryMgr's
 * shared album cache under the key for this category and type 5. A refresh replaces the cached
 * list, while any other page is appended to it.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibAlbumListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TreasuryAlbumListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    /**
     * True replaces both the stored and the cached albums; false only appends the page in memory.
     */
    private final boolean refresh;
    private final int categoryId;
    public TreasuryAlbumListener(TreasuryMgr treasuryMgr, boolean refresh, int categoryId) {
        this.treasuryMgr = treasuryMgr;
        this.refresh = refresh;
        this.categoryId = categoryId;
    }

    @Override
    public void onResponse(int msgId, int code, Object obj) {
        if(code == 0){
            LibAlbumListRes res = (LibAlbumListRes) obj;
            if(res != null){
                if(refresh){
                    // Deleting first leaves only this refreshed page in the database.
                    TreasuryDao.Instance().deteleByType(5, categoryId, 0L);
                    TreasuryDao.Instance().insertAlbums(res.getList(), categoryId, 5);
                }
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object obj, Bundle data) {
        if(code == 0){
            treasuryMgr.setRefreshTime(5, categoryId, System.currentTimeMillis());
            LibAlbumListRes res = (LibAlbumListRes) obj;
            if(res != null){
                List<LibAlbum> list = res.getList();
                String key = TreasuryMgr.getCacheKey(categoryId, 5);
                if(refresh){
                    if(TreasuryMgr.getAlbumCache(treasuryMgr) == null){
                        TreasuryMgr.setAlbumCache(treasuryMgr, new HashMap<String, List<LibAlbum>>());
                    }
                    TreasuryMgr.getAlbumCache(treasuryMgr).remove(key);
                    TreasuryMgr.getAlbumCache(treasuryMgr).put(key, list);
                }else {
                    if(list != null) {
                        if (TreasuryMgr.getAlbumCache(treasuryMgr) == null) {
                            TreasuryMgr.setAlbumCache(treasuryMgr, new HashMap<String, List<LibAlbum>>());
                        }
                        // Example: with 20 albums cached and 20 in this page, the key then maps to
                        // 40; with none cached, a new empty list collects just this page.
                        List<LibAlbum> oldList = TreasuryMgr.getAlbumCache(treasuryMgr).get(key);
                        if (oldList == null) {
                            oldList = new ArrayList<>();
                        }
                        oldList.addAll(list);
                        TreasuryMgr.getAlbumCache(treasuryMgr).remove(key);
                        TreasuryMgr.getAlbumCache(treasuryMgr).put(key, oldList);
                    }
                }
            }
        }
        // This runs whatever the code, so the bundle always gets a count of 20.
        data.putInt("count", 20);
    }
}
