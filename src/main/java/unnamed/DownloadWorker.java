/*
 * Runs a loop on its own thread that moves tasks from the manager's waiting queue into its active
 * list and starts a DownloadFileThread for each one. It starts a new download only while fewer
 * than two are active. All queue access and waiting happen while holding the manager's lock
 * object. When there is nothing to start, the loop sleeps on that lock until the notifyAll in
 * DownloadWorkerListener wakes it after a download ends. The loop returns once the manager reports
 * that it has stopped.
 */
package unnamed;

import com.dw.btime.shopping.engine.DownloadFileThread;
import com.dw.btime.shopping.engine.DownloadMgr;

import java.io.File;

public class DownloadWorker implements Runnable {
    final DownloadMgr downloadMgr;

    private DownloadWorker(DownloadMgr downloadMgr) {
        this.downloadMgr = downloadMgr;
    }

    // The second argument is not used.
    public DownloadWorker(DownloadMgr downloadMgr, DownloadWorker ignored) {
        this(downloadMgr);
    }

    @Override
    public void run() {
        // Priority 10 is Android's background thread priority, so this loop yields to foreground
        // work.
        android.os.Process.setThreadPriority(10);
        while (true) {
            synchronized (DownloadMgr.getLock(this.downloadMgr)) {
                if (DownloadMgr.isStopped(this.downloadMgr)) {
                    return;
                }
                // The loop waits when nothing is queued or two downloads are already active. An
                // interrupt only ends the wait, and the loop then checks the stop flag again.
                if (DownloadMgr.getWaitingTasks(this.downloadMgr).isEmpty() || DownloadMgr.getActiveTasks(this.downloadMgr).size() >= 2) {
                    try {
                        DownloadMgr.getLock(this.downloadMgr).wait();
                    } catch (InterruptedException e) {
                    }
                } else {
                    DownloadTask task = (DownloadTask) DownloadMgr.getWaitingTasks(this.downloadMgr).poll();
                    if (task != null) {
                        File file = new File(task.path);
                        // A file already at the path counts as done: the listener gets code 0 and
                        // a null bitmap, no thread starts, and the task never enters the active
                        // list.
                        if (file.exists()) {
                            task.listener.onDownload(0, task.thumbnail, null);
                        } else {
                            // Creates any missing parent directories before the download thread
                            // writes the file. A path with no parent skips this step.
                            String dir = file.getParent();
                            if (dir != null) {
                                File dirFile = new File(dir);
                                if (!dirFile.exists()) {
                                    dirFile.mkdirs();
                                }
                            }
                            new DownloadFileThread(task.url, task.path, task.thumbnail, new DownloadWorkerListener(this)).start();
                            // Adding the task here makes it count toward the two-download limit
                            // and lets DownloadWorkerListener find it again by url and path.
                            DownloadMgr.getActiveTasks(this.downloadMgr).add(task);
                        }
                    }
                }
            }
        }
    }
}
