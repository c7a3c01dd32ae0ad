/*
 * Deletes one downloaded album off the caller's thread. It looks up the album row at a fixed list
 * position and passes each of the album's downloaded tracks, then the album id, to TreasuryMgr. It
 * then reports the album id to the download list handler as message 100, which drops the row on
 * the handler's thread.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

import java.util.List;

class AlbumDeleteThread extends Thread {
    final DeleteDialogListener listener;
    private final int position;

    AlbumDeleteThread(final DeleteDialogListener listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    public void run() {
        // The item is read when the thread runs, not when it is built, so the position must still
        // point at the same album row; the cast assumes an album row.
        final TreasuryAlbumItem treasuryAlbumItem = (TreasuryAlbumItem)TreasuryDownloadListActivity.getAdapter(this.listener.activity).getItem(this.position);
        final TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
        final List<TreasuryAudioItem> downMusicsByAlbumId = treasuryMgr.getDownMusicsByAlbumId(treasuryAlbumItem.albId);
        // A null track list goes straight to deleting the album, and null entries in the list are
        // skipped.
        if (downMusicsByAlbumId != null) {
            for (int i = 0; i < downMusicsByAlbumId.size(); ++i) {
                final TreasuryAudioItem treasuryAudioItem = downMusicsByAlbumId.get(i);
                if (treasuryAudioItem != null) {
                    treasuryMgr.deleteDownMusic(treasuryAudioItem);
                }
            }
        }
        treasuryMgr.deleteDownAlbum(treasuryAlbumItem.albId);
        // Without a handler nothing is reported, so the progress stays shown and the row stays in
        // the list.
        if (TreasuryDownloadListActivity.getHandler(this.listener.activity) != null) {
            final Message obtainMessage = TreasuryDownloadListActivity.getHandler(this.listener.activity).obtainMessage(100);
            obtainMessage.arg1 = treasuryAlbumItem.albId;
            TreasuryDownloadListActivity.getHandler(this.listener.activity).sendMessage(obtainMessage);
        }
    }
}
