/*
 * Receives callbacks from one file download started by MusicDownloadWorker and forwards them to
 * the queued task's own listener. onDownload removes the finished task from the manager and
 * records the new download state. It then wakes the worker waiting on the manager's lock so the
 * next task can start. onProgress converts file progress into album-wide progress when the task
 * downloads a whole album.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.DownloadFileThread.OnDownloadListener;
import com.dw.btime.shopping.engine.MusicDownloadMgr;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

import java.util.List;

class MusicDownloadListener implements OnDownloadListener {
    final MusicDownloadWorker worker;
    private final TreasuryMgr treasuryMgr;

     MusicDownloadListener(MusicDownloadWorker musicDownloadWorker, TreasuryMgr treasuryMgr) {
        this.worker = musicDownloadWorker;
        this.treasuryMgr = treasuryMgr;
    }

    public void onDownload(int result, Bitmap bitmap, String tag, String path) {
        // Tasks are matched by tag and path. When no task matches, nothing is reported and the
        // worker is not woken from here.
        DownloadTask2 task = MusicDownloadMgr.removeTaskOf(worker.downloadMgr, tag, path);
        if (task != null) {
            int downState = MusicDownloadMgr.updateDownStateOf(worker.downloadMgr,task.musicId, task.albumId, result, task.isAlbum);
            // A negative state from the manager suppresses the callback to the task listener.
            if (downState >= 0) {
                task.listener.onDownload(task.musicId, task.albumId, task.isAlbum, downState, result);
            }
            synchronized (MusicDownloadMgr.getLock(worker.downloadMgr)) {
                MusicDownloadMgr.getLock(worker.downloadMgr).notifyAll();
            }
        }
    }

    public void onProgress(String tag, String path, int current, int total) {
        // A zero or negative total is dropped, which also keeps the percent division below from
        // dividing by zero.
        if (total > 0) {
            DownloadTask2 task = MusicDownloadMgr.findTaskOf(worker.downloadMgr, tag, path);
            if (task != null) {
                if (task.isAlbum) {
                    // album progress: 100 per finished track plus the current track's percent, out of tracks * 100
                    int progress = current * 100 / total;
                    int downloaded = 0;
                    total = 0;
                    List<TreasuryAudioItem> musics = this.treasuryMgr.getDownMusicsByAlbumId(task.albumId);
                    if (musics != null) {
                        total = musics.size();
                        for (int i = 0; i < total; i++) {
                            TreasuryAudioItem music = musics.get(i);
                            if (music != null && music.downState == 0) {
                                downloaded++;
                            }
                        }
                        total *= 100;
                    }
                    // Example: an album of 3 tracks with 1 counted and the current file at 40 of
                    // 80 gives progress 50, current 150 and total 300. If the album's track list
                    // is null, total stays 0 and current is just the percent.
                    current = progress + downloaded * 100;
                }
                task.listener.onProgress(task.musicId, task.albumId, task.isAlbum, path, current, total);
            }
        }
    }
}
