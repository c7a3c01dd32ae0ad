/*
 * UI-thread step that hands a loaded bitmap to OriginFileActivity.deliverImage; the int stored as
 * loadId is the image loader's error code, not a request id.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.OriginFileActivity;

class OriginFileImageRunnable implements Runnable {
    final OriginFileImageLoadListener owner;
    private final int loadId;
    private final Bitmap bitmap;

    OriginFileImageRunnable(OriginFileImageLoadListener owner, int loadId, Bitmap bitmap) {
        this.owner = owner;
        this.loadId = loadId;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        OriginFileActivity.deliverImage(owner.activity, loadId, bitmap);
    }
}
