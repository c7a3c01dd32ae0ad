/*
 * Background worker that records the album and its audio tracks as downloads, then signals the UI.
 * It fetches the album from the treasury manager and inserts an album entry. Each list item of
 * type 1 is then inserted as music. Finally it sends message 101, which AlbumAnimHandler answers
 * by starting the download.
 */
package unnamed;

import com.bravero.webser.library.api.LibAlbum;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.view.Common;

public class AlbumDownloadThread extends Thread {
    final TreasuryAlbumActivity activity;

    public AlbumDownloadThread(TreasuryAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
        LibAlbum libAlbum = mgr.getAlbum(5, TreasuryAlbumActivity.getAlbumId(activity));
        // If the album lookup returns null, the album entry is skipped but the tracks are still
        // inserted.
        if (libAlbum != null) {
            mgr.insertDownAlbum(new TreasuryAlbumItem(libAlbum, 1));
        }
        if (TreasuryAlbumActivity.getItems(activity) != null) {
            // The activity's item list is read from this worker thread and size() is re-read on
            // every pass.
            for (int i = 0; i < TreasuryAlbumActivity.getItems(activity).size(); i++) {
                Common.Item item = (Common.Item) TreasuryAlbumActivity.getItems(activity).get(i);
                // Only type 1 entries are cast to TreasuryAudioItem; null slots and other types
                // are skipped.
                if (item != null && item.type == 1) {
                    mgr.insertDownMusic((TreasuryAudioItem) item, true);
                }
            }
        }
        // With no handler, no 101 message is sent, so this thread never triggers the download
        // start.
        if (TreasuryAlbumActivity.getProgressHandler(activity) != null) {
            TreasuryAlbumActivity.getProgressHandler(activity).sendMessage(TreasuryAlbumActivity.getProgressHandler(activity).obtainMessage(101));
        }
    }
}
