/*
 * Background thread that requeues unfinished treasury downloads. It fetches the pending albums and
 * audio items, sets downState to 1 on each non-null item, saves it, queues every audio item for
 * download and then starts the download manager. Albums are fetched before any audio is queued, so
 * the pending album list can decide each audio item's first addAudio flag.
 */
package unnamed;

import com.dw.btime.shopping.NetWorkBroadcastReceiver;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

public class DownloadStarter extends Thread {
    final NetWorkBroadcastReceiver receiver;
    private final TreasuryMgr treasuryMgr;
    public DownloadStarter(NetWorkBroadcastReceiver receiver, TreasuryMgr treasuryMgr) {
        super();
        this.receiver = receiver;
        this.treasuryMgr = treasuryMgr;
    }

    @Override
    public void run() {
        // Both lists are read before any update, so the album list below reflects the state before
        // this pass.
        List ablumList = treasuryMgr.getUnDownAlbums();
        List musicList = treasuryMgr.getUnDownMusics();
        if (ablumList != null) {
            for (int i = 0; i < ablumList.size(); i++) {
                TreasuryAlbumItem album = (TreasuryAlbumItem) ablumList.get(i);
                if (album != null) {
                    album.downState = 1;
                    treasuryMgr.updateDownAlbum(album);
                }
            }
        }
        if (musicList != null) {
            for (int i = 0; i < musicList.size(); i++) {
                TreasuryAudioItem audio = (TreasuryAudioItem) musicList.get(i);
                if (audio != null) {
                    audio.downState = 1;
                    treasuryMgr.updateDownMusic(audio);
                    if (Utils.containAudioInAlbum(ablumList, audio.albumId)) {
                        treasuryMgr.addAudio(audio, true, false);
                    } else {
                        treasuryMgr.addAudio(audio, false, false);
                    }
                }
            }
        }

        // startDownload runs even when both lists were null or empty, and only after every item
        // has been queued.
        treasuryMgr.startDownload();
    }

}
