/*
 * Runs one background loop that hands queued music downloads to DownloadFileThread one at a time.
 * Every queue check happens inside the manager's lock. The loop waits on that lock until a task is
 * pending and no task is active, and MusicDownloadListener calls notifyAll on the same lock when a
 * download ends. A task whose file already exists is reported as finished without downloading.
 * Otherwise the track, and for an album the album as well, is set to state 2 in TreasuryMgr, the
 * download thread is started and the task is moved to the active list.
 */
package unnamed;

import android.os.Process;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.DownloadFileThread;
import com.dw.btime.shopping.engine.MusicDownloadMgr;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

import java.io.File;

public class MusicDownloadWorker implements Runnable {
    final MusicDownloadMgr downloadMgr;

    private MusicDownloadWorker(MusicDownloadMgr musicDownloadMgr) {
        this.downloadMgr = musicDownloadMgr;
    }

    /**
     * The second argument is ignored; this constructor only delegates to the private one.
     */
    public MusicDownloadWorker(MusicDownloadMgr musicDownloadMgr, MusicDownloadWorker musicDownloadWorker) {
        this(musicDownloadMgr);
    }

    public void run() {
        // Priority 10 is Android's background thread priority, so downloads do not compete with
        // the UI thread.
        Process.setThreadPriority(10);
        while (true) {
            synchronized (MusicDownloadMgr.getLock(this.downloadMgr)) {
                // The stop flag is read only when the loop wakes, so a waiting worker exits only
                // after something notifies the lock.
                if (MusicDownloadMgr.isStopped(this.downloadMgr)) {
                    return;
                } else if (MusicDownloadMgr.getPendingTasks(this.downloadMgr).isEmpty() || MusicDownloadMgr.getActiveTasks(this.downloadMgr).size() >= 1) {
                    // only one download runs at a time; wait until a task is queued or finished
                    try {
                        // An interrupt is swallowed, and the loop simply re-checks the stop flag
                        // and the queues.
                        MusicDownloadMgr.getLock(this.downloadMgr).wait();
                    } catch (InterruptedException e) {
                    }
                } else {
                    DownloadTask2 task = (DownloadTask2) MusicDownloadMgr.getPendingTasks(this.downloadMgr).poll();
                    if (task != null) {
                        TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
                        File file = new File(task.filePath);
                        int downState;
                        if (file.exists()) {
                            // The file is already on disk, so the state is updated with result 0.
                            // No thread is started and the task never enters the active list.
                            downState = MusicDownloadMgr.updateDownStateOf(this.downloadMgr, task.musicId, task.albumId, 0, task.isAlbum);
                            if (downState >= 0) {
                                task.listener.onDownload(task.musicId, task.albumId, task.isAlbum, downState, 0);
                            }
                        } else {
                            // Missing parent folders are created so the download thread can write
                            // to filePath.
                            String parent = file.getParent();
                            if (parent != null) {
                                file = new File(parent);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                            }
                            DownloadFileThread.OnDownloadListener onDownloadListener = new MusicDownloadListener(this, treasuryMgr);
                            TreasuryAudioItem downMusic = treasuryMgr.getDownMusic(task.musicId);
                            if (downMusic != null) {
                                downMusic.downState = 2;
                                treasuryMgr.updateDownMusic(downMusic);
                                if (task.isAlbum) {
                                    TreasuryAlbumItem downAlbum = treasuryMgr.getDownAlbum(task.albumId);
                                    // For an album, onChanged fires only when the album moves from
                                    // state 1 to 2, so later tracks of the same album do not
                                    // repeat it. A single track always notifies, provided its
                                    // download record exists.
                                    if (downAlbum != null && downAlbum.downState == 1) {
                                        downAlbum.downState = 2;
                                        treasuryMgr.updateDownAlbum(downAlbum);
                                        task.listener.onChanged(task.musicId, task.albumId, task.isAlbum, 2);
                                    }
                                } else {
                                    task.listener.onChanged(task.musicId, task.albumId, task.isAlbum, 2);
                                }
                            }
                            DownloadFileThread downloadFileThread = new DownloadFileThread(task.url, task.filePath, false, onDownloadListener);
                            downloadFileThread.start();
                            MusicDownloadMgr.setFileThread(this.downloadMgr,downloadFileThread);
                            // Adding the task to the active list makes the next loop pass wait
                            // until onDownload removes it.
                            MusicDownloadMgr.getActiveTasks(this.downloadMgr).add(task);
                        }
                    }
                }
            }
        }
    }
}
