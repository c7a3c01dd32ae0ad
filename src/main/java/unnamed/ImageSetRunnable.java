/*
 * Carries one loaded bitmap, its list position and image index, and when run passes them to
 * LitNewListItemView.onSubImageLoaded for the view held by the owning callback.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.view.LitNewListItemView;

class ImageSetRunnable implements Runnable {
    private final int position;
    private final int index;
    private final Bitmap bitmap;
    final ImageLoadCallback owner;

    ImageSetRunnable(ImageLoadCallback owner, int position, int index, Bitmap bitmap) {
        this.owner = owner;
        this.position = position;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        LitNewListItemView.onSubImageLoaded(owner.view, position, index, bitmap);
    }
}
