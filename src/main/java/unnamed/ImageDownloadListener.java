/*
 * Receives completion and progress callbacks for a single download URL and passes them on to every
 * image request waiting on that URL. On completion it takes the waiting list from the loader.
 * Depending on the status, it then delivers the bitmap, puts the requests back on the loader's
 * shared pending list for the worker thread, or reports the failure to each request's listener.
 * Changes to the pending list are made while holding that list's monitor, and notifyAll wakes
 * worker threads blocked in wait on it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.DownloadMgr;
import com.dw.btime.shopping.engine.ImageLoader;

import java.util.ArrayList;

public class ImageDownloadListener implements DownloadMgr.OnDownloadListener {
    final ImageLoader loader;

    /**
     * The URL this listener was created for; onDownload uses it to take the waiting requests from
     * the loader.
     */
    private final String key;

    public ImageDownloadListener(ImageLoader imgLoader, String url) {
        this.loader = imgLoader;
        key = url;
    }

    @Override
    public void onDownload(int status, boolean isSourceChange, Bitmap bitmap) {
        // takeDownloadingList is called with the stored key; a null result means no request is
        // waiting, and the callback then does nothing.
        ArrayList<ImageLoadRequest> list = ImageLoader.takeDownloadingList(this.loader, key);
        if (list != null) {
            if (status == 0) {
                // With status 0 and a source change but no bitmap, the requests are not answered;
                // they are queued again so a worker handles each of them once more.
                if (isSourceChange) {
                    if (bitmap != null) {
                        for (int i = 0; i < list.size(); ++i) {
                            ImageLoadRequest il = list.get(i);
                            il.listener.onLoad(il.tag, il.key, status, bitmap);
                        }
                    } else {
                        synchronized (ImageLoader.getPendingRequests(this.loader)) {
                            for (int i = 0; i < list.size(); ++i) {
                                ImageLoadRequest il = list.get(i);
                                // Inserting at index 0 puts these requests at the front of the
                                // list. The worker removes from the end, so requests already
                                // pending are taken before these.
                                ImageLoader.getPendingRequests(this.loader).add(0, il);
                            }
                            // Wakes any worker waiting on the pending list while it was empty.
                            ImageLoader.getPendingRequests(this.loader).notifyAll();
                        }
                    }
                } else {
                    for (int i = 0; i < list.size(); ++i) {
                        ImageLoadRequest il = list.get(i);
                        il.listener.onLoad(il.tag, il.key, status, bitmap);
                    }
                }
            } else if (status == 109) {
                for (int i = 0; i < list.size(); ++i) {
                    ImageLoadRequest il = list.get(i);
                    if (il != null) {
                        BTEngine.singleton().getCommonMgr().reportFileNotFind(il.timestamp, il.url);
                        il.listener.onLoad(il.tag, il.key, status, null);
                    }
                }
            } else if (status != -1) {
                // Each request is retried once before the failure is reported.
                for (int i = 0; i < list.size(); ++i) {
                    ImageLoadRequest il = list.get(i);
                    // Example: a request failing for the first time has retryCount 0, so it is
                    // bumped to 1 and appended to the end, and the worker takes it next. A second
                    // failure finds 1 and reports the status.
                    if (il.retryCount < 1) {
                        il.retryCount++;
                        synchronized (ImageLoader.getPendingRequests(this.loader)) {
                            ImageLoader.getPendingRequests(this.loader).add(il);
                        }
                    } else {
                        il.listener.onLoad(il.tag, il.key, status, null);
                    }
                }
                // A single notifyAll after the loop covers all requeued requests; it also runs
                // when none were requeued.
                synchronized (ImageLoader.getPendingRequests(this.loader)) {
                    ImageLoader.getPendingRequests(this.loader).notifyAll();
                }
            } else {
                // Status -1 is reported to every listener at once, with no retry.
                for (int i = 0; i < list.size(); ++i) {
                    ImageLoadRequest il = list.get(i);
                    il.listener.onLoad(il.tag, il.key, status, null);
                }
            }
        }
    }

    @Override
    public void onProgress(String url, int position, int total) {
        // Unlike onDownload, this reads the list without taking it, and uses the URL passed in
        // rather than the stored key, so the requests stay waiting for the completion callback.
        ArrayList<ImageLoadRequest> list = ImageLoader.getDownloadingList(this.loader, url);
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                ImageLoadRequest il = null;
                try {
                    // If the index is out of range when read, il stays null and that entry is
                    // skipped instead of failing the whole callback.
                    il = list.get(i);
                } catch (IndexOutOfBoundsException ignored) {

                }
                if (il != null) {
                    il.listener.onProgress(url, position, total);
                }
            }
        }
    }
}
