/*
 * Describes one image load: which key and URL to fetch, where to send the result (listener and
 * tag), and how to load it (size, decoding, caching, priority). The worker and the download
 * listener read and change its public fields directly. retryCount in particular counts retries
 * after download failures.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;

public class ImageLoadRequest {
    public int type;
    public String key;
    public String url;
    public ImageLoader.OnLoadedListener listener;
    public String localPath;
    public int width;
    public int height;
    public int priority;
    public boolean cache;
    public boolean needDecode;
    /**
     * Starts at 0 in both constructors; the download listener requeues a request only while this
     * is below 1.
     */
    public int retryCount;
    public Object tag;
    /**
     * Package-private. It is passed, along with the URL, to the common manager's file-not-found
     * report when a download ends with status 109.
     */
    long timestamp;

    /**
     * Local-path form: size is left at 0x0, cache is forced true, and the retry count starts at
     * zero.
     */
    public ImageLoadRequest(String k, String url, String localPath, int type, int priority,
                            long timestamp, ImageLoader.OnLoadedListener listener, Object tag,
                            boolean needDecode) {
        this.key = k;
        this.url = url;
        this.listener = listener;
        this.localPath = localPath;
        this.type = type;
        this.width = 0;
        this.height = 0;
        this.cache = true;
        this.needDecode = needDecode;
        this.priority = priority;
        this.tag = tag;
        this.retryCount = 0;
        this.timestamp = timestamp;
    }

    /**
     * URL form: localPath is null and type is 0, while size and caching are taken from the caller.
     */
    public ImageLoadRequest(String k, String url, int width, int height, int priority,
                            long timestamp, ImageLoader.OnLoadedListener listener,
                            boolean cache, Object tag, boolean needDecode) {
        this.key = k;
        this.url = url;
        this.listener = listener;
        this.localPath = null;
        this.type = 0;
        this.width = width;
        this.height = height;
        this.cache = cache;
        this.needDecode = needDecode;
        this.priority = priority;
        this.tag = tag;
        this.retryCount = 0;
        this.timestamp = timestamp;
    }
}
