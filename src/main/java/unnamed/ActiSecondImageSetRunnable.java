/*
 * Holds one loaded bitmap with the baby id, list position and value taken from its
 * ActiSecondImageLoadListener. When run, it hands them, with the owner's activity, to
 * ActiListActivity.onStatImageLoaded rather than the video-image handler.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.ActiListActivity;

class ActiSecondImageSetRunnable implements Runnable {
    private final long babyId;
    private final Bitmap bitmap;
    private final int position;
    private final int value;
    final ActiSecondImageLoadListener owner;

    ActiSecondImageSetRunnable(final ActiSecondImageLoadListener owner, final long bid, final int position,
                               final int value, final Bitmap bitmap) {
        this.owner = owner;
        babyId = bid;
        this.position = position;
        this.value = value;
        this.bitmap = bitmap;
    }

    public void run() {
        ActiListActivity.onStatImageLoaded(owner.activity, babyId, position, value, bitmap);
    }
}
