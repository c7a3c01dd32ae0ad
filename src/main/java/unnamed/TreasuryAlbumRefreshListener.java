/*
 * Handles an album-list reply like TreasuryAlbumListener, keeping type-5 rows for one category in
 * TreasuryDao and in TreasuryMgr's album cache. It also records the time per category in
 * TreasuryMgr's refresh-times map on every successful reply, but sets the type-5 refresh time only
 * on a refresh. The result bundle also reports whether this was a refresh.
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

public class TreasuryAlbumRefreshListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    private final boolean refresh;
    private final int categoryId;
    public TreasuryAlbumRefreshListener(TreasuryMgr treasuryMgr, boolean refresh, int categoryId) {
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
                    TreasuryDao.Instance().deteleByType(5, categoryId, 0L);
                    TreasuryDao.Instance().insertAlbums(res.getList(), categoryId, 5);
                }
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object obj, Bundle data) {
        if(code == 0){
            // The refresh-times map is created lazily and keyed by category id alone, so this
            // entry is stamped for both refresh and non-refresh pages.
            if (TreasuryMgr.getRefreshTimes(treasuryMgr) == null) {
                TreasuryMgr.setRefreshTimes(treasuryMgr, new HashMap<Integer, Long>());
            }
            TreasuryMgr.getRefreshTimes(treasuryMgr).put(categoryId, System.currentTimeMillis());
            LibAlbumListRes res = (LibAlbumListRes) obj;
            if(res != null){
                List<LibAlbum> list = res.getList();
                String key = TreasuryMgr.getCacheKey(categoryId, 5);
                if(refresh){
                    // Unlike TreasuryAlbumListener, this per-type refresh time moves only when the
                    // first page is reloaded, not when more pages are appended.
                    treasuryMgr.setRefreshTime(5, categoryId, System.currentTimeMillis());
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
                        // A further page is added to the end of the cached list, which starts
                        // empty if the key has no entry yet.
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
        data.putInt("count", 20);
        // Lets the receiver of the bundle tell a reload from an appended page; both values are set
        // even on failure.
        data.putBoolean("refresh", refresh);
    }
}
