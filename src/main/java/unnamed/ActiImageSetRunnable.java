/*
 * Carries one loaded bitmap with the baby id, list position and value captured by its
 * ActiImageLoadListener. When run, it passes them, with the owner's activity, to
 * ActiListActivity.onVideoImageLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.ActiListActivity;

class ActiImageSetRunnable implements Runnable {
    private final long babyId;
    private final Bitmap bitmap;
    private final int position;
    private final int value;
    final ActiImageLoadListener owner;

    ActiImageSetRunnable(final ActiImageLoadListener owner, final long bid, final int position, final int value,
                         final Bitmap bitmap) {
        this.owner = owner;
        babyId = bid;
        this.position = position;
        this.value = value;
        this.bitmap = bitmap;
    }

    public void run() {
        ActiListActivity.onVideoImageLoaded(owner.activity, babyId, position, value, this.bitmap);
    }
}
