/*
 * Handler task that puts a loaded SKU bitmap onto its ImageView, on the thread that runs it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SkuImageSetRunnable implements Runnable {
    final SkuImageLoadListener listener;
    private final ImageView imageView;
    private final Object key;
    private final Bitmap bitmap;

    SkuImageSetRunnable(SkuImageLoadListener skuImageLoadListener, ImageView imageView, Object key, Bitmap bitmap) {
        this.listener = skuImageLoadListener;
        this.imageView = imageView;
        this.key = key;
        this.bitmap = bitmap;

    }

    @Override
    public void run() {
        // only set the bitmap if the view still shows the same image
        if (imageView.getTag() == key) {
            // Reached only when the view's tag is the very same key object, compared by reference,
            // not by equals.
            imageView.setImageBitmap(bitmap);
        }
    }
}
