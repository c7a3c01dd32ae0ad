/*
 * Carries one finished image load from the loader's thread to the UI thread. run passes the id,
 * error code, bitmap and URL to PhotoGalleryViewActivity.onBitmapLoaded for the listener's
 * activity.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.PhotoGalleryViewActivity;

class GalleryImageLoadTask implements Runnable {
    final GalleryImageLoadListener owner;
    private final long activityId;
    /**
     * Raw error code from the loader; interpreting it is left to onBitmapLoaded.
     */
    private final int resultCode;
    private final Bitmap bitmap;
    private final String url;

    GalleryImageLoadTask(GalleryImageLoadListener listener, long actId, int error, Bitmap bmp, String imageUrl) {
        this.owner = listener;
        this.activityId = actId;
        this.resultCode = error;
        this.bitmap = bmp;
        this.url = imageUrl;
    }

    @Override
    public void run() {
        PhotoGalleryViewActivity.onBitmapLoaded(this.owner.activity, this.activityId, this.resultCode, this.bitmap, this.url);
    }
}
