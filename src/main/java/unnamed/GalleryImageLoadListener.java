/*
 * Receives image-loader callbacks for the gallery and posts each finished load to the UI thread as
 * a GalleryImageLoadTask, tagged with the id passed in at construction. Progress callbacks are
 * ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.engine.ImageLoader;

public class GalleryImageLoadListener implements ImageLoader.OnLoadedListener {
    final PhotoGalleryViewActivity activity;
    /**
     * This id is fixed for each listener, so each load reports the id of the listener it was
     * started with.
     */
    private final long activityId;

    public GalleryImageLoadListener(PhotoGalleryViewActivity owner, long actId) {
        this.activity = owner;
        this.activityId = actId;
    }

    @Override
    public void onProgress(String url, int current, int total) {
    }

    @Override
    public void onLoad(Object tag, String url, int error, Bitmap bmp) {
        this.activity.runOnUiThread(new GalleryImageLoadTask(this, this.activityId, error, bmp, url));
    }
}
