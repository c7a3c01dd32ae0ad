/*
 * Merges a page of the liked album list into TreasuryMgr's in-memory list during afterResponse. A
 * refresh clears the list before the new page is appended; a later page is only appended. The page
 * size and the refresh flag are always put into the bundle, even on error.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibAlbumListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;

// 获取百宝库专辑列表
public class AlbumListResponseListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    private final boolean refresh;

    public AlbumListResponseListener(TreasuryMgr treasuryMgr, boolean refresh) {
        this.treasuryMgr = treasuryMgr;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(int arg0, int arg1, Object arg2) {
    }

    @Override
    public void afterResponse(int id, int errCode, Object billingResult, Bundle data) {
        if (errCode == 0) {
            LibAlbumListRes resp = (LibAlbumListRes) billingResult;
            if (resp != null) {
                // Clears the existing list only when it is non-null, so a refresh with no list yet
                // just appends.
                if (refresh && TreasuryMgr.getFavAlbums2(treasuryMgr) != null) {
                    TreasuryMgr.getFavAlbums2(treasuryMgr).clear();
                }
                // Runs for both refresh and paging; a later page adds to what earlier pages
                // loaded.
                TreasuryMgr.appendFavAlbums(treasuryMgr, resp.getList());
            }
        }
        // Written even when errCode is non-zero, so the bundle always holds count 20 and the
        // refresh flag.
        data.putInt("count", 20);
        data.putBoolean("refresh", refresh);
    }
}
