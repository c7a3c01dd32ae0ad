/*
 * Shows a loaded bitmap on a grid cell view when run. The target is held as Object and cast to
 * GridPageItemView, and any failure, including a target of another type, is ignored.
 */
package unnamed;

import android.graphics.Bitmap;

class ItemDetailPageImageRunnable implements Runnable {
    final ItemDetailPageImageLoadListener owner;
    private final Object target;
    private final Bitmap bitmap;

    ItemDetailPageImageRunnable(ItemDetailPageImageLoadListener owner, Object target,
            Bitmap bitmap) {
        this.owner = owner;
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            ((GridPageItemView) target).showBitmap(bitmap);
        } catch (Exception e) {
        }
    }
}
