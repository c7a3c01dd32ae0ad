/*
 * Holds one queued download: the source url, the local target path, the thumbnail flag passed back
 * with the result, and the listener to notify.
 */
package unnamed;

import com.dw.btime.shopping.engine.DownloadMgr;
import com.dw.btime.shopping.engine.DownloadMgr.OnDownloadListener;

public class DownloadTask {
    DownloadMgr.OnDownloadListener listener;
    public String path;
    boolean thumbnail;
    public String url;

    public DownloadTask(String url, String path, boolean thumbnail, DownloadMgr.OnDownloadListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
        this.thumbnail = thumbnail;
    }
}
