/*
 * Syncs one type of treasury album list into the local database. On success it records the refresh
 * time, and on a refresh it replaces the stored albums of that type using the timestamp taken at
 * construction. For every returned album that has a download record, it rebuilds that record with
 * the stored download state and time. afterResponse only puts the page size into the bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibAlbumListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryAlbumDownDao;
import com.dw.btime.shopping.engine.dao.TreasuryDao;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;

import java.util.List;

//百宝库专辑列表
public class AlbumListSyncListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    private final int type;
    private final boolean refresh;
    /**
     * Passed to deteleByType on a refresh, together with the album kind 5 and the type.
     */
    private final long timestamp;

    public AlbumListSyncListener(TreasuryMgr treasuryMgr, int type,
                                 boolean refresh, long timestamp) {
        this.treasuryMgr = treasuryMgr;
        this.type = type;
        this.refresh = refresh;
        this.timestamp = timestamp;
    }

    @Override
    public void onResponse(int id, int errorCode, Object billingResult) {
        // The refresh time is recorded as soon as the error code is zero, before the response is
        // checked for null.
        if (errorCode == 0) {
            // 5: album type
            treasuryMgr.setRefreshTime(5, type,
                    System.currentTimeMillis());
            LibAlbumListRes resp = (LibAlbumListRes) billingResult;
            if (resp != null) {
                List<LibAlbum> albumList = resp.getList();
                // Only a refresh rewrites TreasuryDao; for a later page the list is used only to
                // update download records.
                if (refresh) {
                    TreasuryDao.Instance().deteleByType(
                            5, type, timestamp);
                    TreasuryDao.Instance().insertAlbums(albumList, type, 5);
                }
                // Runs on both refresh and paging, so every returned album with a download record
                // is updated.
                if (albumList != null) {
                    for (int i = 0; i < albumList.size(); i++) {
                        LibAlbum album = albumList.get(i);
                        if (album == null || album.getId() == null) {
                            continue;
                        }
                        TreasuryAlbumItem itemq =
                                TreasuryAlbumDownDao.Instance().queryAlbum(album.getId());
                        if (itemq != null) {
                            // Builds the item from the fresh album data, then copies downState and
                            // downTime from the stored record, so its download progress survives
                            // the sync.
                            TreasuryAlbumItem item = new TreasuryAlbumItem(album, 1);
                            item.downState = itemq.downState;
                            item.downTime = itemq.downTime;
                            TreasuryAlbumDownDao.Instance().updateAlbum(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void afterResponse(int id, int errorCode, Object billingResult, Bundle bundle) {
        // Always puts 20, even on error, and the refresh flag is not put into the bundle.
        bundle.putInt("count", 20);
    }
}
