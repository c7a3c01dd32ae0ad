/*
 * Runnable that ContentImageLoadListener posts to the UI thread. It sets the loaded bitmap on the
 * target ImageView, because Android views may only be changed on that thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ContentImageSetRunnable implements Runnable {
    final ContentImageLoadListener outer;
    private final ImageView imageView;
    private final Bitmap bitmap;

    ContentImageSetRunnable(ContentImageLoadListener outer, ImageView imageView,
                                   Bitmap bitmap) {
        this.outer = outer;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        imageView.setImageBitmap(bitmap);
    }
}
