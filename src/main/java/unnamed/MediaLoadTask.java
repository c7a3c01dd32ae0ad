/*
 * Captures the outcome of one media load and acts on it by type when run. Type 0 hands the bitmap
 * to the PageManager for the stored page index. Type 109 starts a new fit-in load of the item's
 * smaller URL through the engine's image loader, at the stored size and time. Any other type,
 * including -1, does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.view.LargeView;
import com.dw.btime.shopping.view.LargeView.MediaItem;

class MediaLoadTask implements Runnable {
    private final int position;
    private final String path;
    private final long timestamp;
    private final int height;
    private final int width;
    private final Bitmap bitmap;
    final LargeViewLoadListener2 owner;
    private final PageManager callback;
    private final LargeView.MediaItem mediaItem;
    private final int type;

    MediaLoadTask(LargeViewLoadListener2 listener, int pageType, PageManager callbackRef, String filePath, int pageIndex, Bitmap result, LargeView.MediaItem item, int requestWidth, int requestHeight, long requestTime) {
        owner = listener;
        type = pageType;
        callback = callbackRef;
        path = filePath;
        position = pageIndex;
        bitmap = result;
        mediaItem = item;
        width = requestWidth;
        height = requestHeight;
        timestamp = requestTime;
    }

    @Override
    public void run() {
        if (type != -1) {
            if (type == 0) {
                callback.onPageBitmapLoaded(path, position, bitmap);
            } else if (type == 109) {
                // The item's loadTask is passed twice, once cast to OnLoadedListener, so for type
                // 109 it must implement that interface or the cast throws.
                BTEngine.singleton().getImageLoader().getBitmapFitIn(mediaItem.smallerUrl, null, width, height, timestamp, (ImageLoader.OnLoadedListener) mediaItem.loadTask, mediaItem.loadTask);
            }
        }
    }
}
