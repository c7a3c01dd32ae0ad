/*
 * Runs on the UI thread and puts a loaded bitmap into the activity's add-photo image view.
 */
package unnamed;

import android.graphics.Bitmap;

class ReplyImageSetRunnable implements Runnable {
    final ReplyImageLoadListener outer;
    private final Bitmap bitmap;

    ReplyImageSetRunnable(ReplyImageLoadListener outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // If the view is null, the bitmap is not shown.
        if (outer.activity.mAddPhotoIv != null) {
            outer.activity.mAddPhotoIv.setImageBitmap(bitmap);
        }
    }
}
