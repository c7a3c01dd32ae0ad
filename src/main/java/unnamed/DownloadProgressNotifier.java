/*
 * Runnable that sends one download progress message: it packs the total, the uploaded size, the
 * album id, the audio id and the album flag into a Message bundle and sends it through the
 * engine's message looper under "music_download_progress".
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;

public class DownloadProgressNotifier implements Runnable {
    final TreasuryMgr treasuryMgr;
    private final int downloadTotal;
    private final int uploadedSize;
    private final int albumId;
    private final int audioId;
    private final boolean isAlbum;

    public DownloadProgressNotifier(TreasuryMgr treasuryMgr, int downloadTotal,
                                    int uploadedSize, int albumId, int audioId, boolean isAlbum) {
        this.treasuryMgr = treasuryMgr;
        this.downloadTotal = downloadTotal;
        this.uploadedSize = uploadedSize;
        this.albumId = albumId;
        this.audioId = audioId;
        this.isAlbum = isAlbum;
    }

    @Override
    public void run() {
        // Message.obtain takes a message from the platform pool, and getData creates its bundle
        // when none is set.
        Message msg = Message.obtain();
        Bundle bundle = msg.getData();
        bundle.putInt("download_progress_total", downloadTotal);
        // uploadedSize is stored under the key "upload_progress_uploaded_size", so receivers must
        // read it with that exact key.
        bundle.putInt("upload_progress_uploaded_size", uploadedSize);
        bundle.putInt("treasury_album_id", albumId);
        bundle.putInt("treasury_audio_id", audioId);
        bundle.putBoolean("download_is_album", isAlbum);
        // Sent when run executes, so the values are those captured in the constructor.
        BTEngine.singleton().getMessageLooper()
                .sendMessage(
                        "music_download_progress",
                        msg);
    }
}
