/*
 * Passes events from a DownloadFileThread back to the DownloadTask that started it. The task is
 * looked up in the manager's active list by url and path, and events for a task that is not found
 * are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.DownloadFileThread;
import com.dw.btime.shopping.engine.DownloadFileThread.OnDownloadListener;
import com.dw.btime.shopping.engine.DownloadMgr;

class DownloadWorkerListener implements DownloadFileThread.OnDownloadListener {
    final DownloadWorker owner;

    DownloadWorkerListener(DownloadWorker downloadWorker) {
        this.owner = downloadWorker;
    }

    @Override
    public void onDownload(int resCode, Bitmap bitmap, String url, String path) {
        // Removing the task frees an active slot. The task's listener then gets the result, and
        // the worker is woken under the lock so it can start the next waiting task.
        DownloadTask task = DownloadMgr.removeActiveTask(this.owner.downloadMgr, url, path);
        if (task != null) {
            task.listener.onDownload(resCode, task.thumbnail, bitmap);
            synchronized (DownloadMgr.getLock(this.owner.downloadMgr)) {
                DownloadMgr.getLock(this.owner.downloadMgr).notifyAll();
            }
        }
    }

    @Override
    public void onProgress(String url, String path, int current, int total) {
        DownloadTask task = DownloadMgr.findActiveTask(this.owner.downloadMgr, url, path);
        if (task != null) {
            // Progress leaves the task in the active list and forwards only the path, not the url.
            task.listener.onProgress(path, current, total);
        }
    }
}
