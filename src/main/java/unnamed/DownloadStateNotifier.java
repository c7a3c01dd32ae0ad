/*
 * Runnable that sends one download state change: it packs the album id, the audio id, the album
 * flag and the new state into a Message bundle and sends it through the engine's message looper
 * under "music_download_state_changed".
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;

public class DownloadStateNotifier implements Runnable {
    final TreasuryMgr treasuryMgr;
    private final int albumId;
    private final int audioId;
    private final boolean isAlbum;
    private final int downloadState;

    public DownloadStateNotifier(TreasuryMgr treasuryMgr, int albumId, int audioId, boolean isAlbum, int downloadState) {
        this.treasuryMgr = treasuryMgr;
        this.albumId = albumId;
        this.audioId = audioId;
        this.isAlbum = isAlbum;
        this.downloadState = downloadState;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // The bundle keys for album id, audio id and album flag match those in the progress
        // message, so one receiver can read both kinds of message the same way.
        Bundle bundle = msg.getData();
        bundle.putInt("treasury_album_id", albumId);
        bundle.putInt("treasury_audio_id", audioId);
        bundle.putBoolean("download_is_album", isAlbum);
        bundle.putInt("download_state", downloadState);
        BTEngine.singleton().getMessageLooper().sendMessage(
                "music_download_state_changed", msg);
    }
}
