/*
 * Runs on the UI thread after file data arrives: it loads a bitmap for the owner's activity and
 * delivers it with id 0 only when loading returned non-null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.OriginFileActivity;

class OriginFileBitmapRunnable implements Runnable {
    final OriginFileLoadListener owner;

    OriginFileBitmapRunnable(OriginFileLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Bitmap b = OriginFileActivity.loadBitmap(owner.activity);
        if (b != null) {
            OriginFileActivity.deliverImage(owner.activity, 0, b);
        }
    }
}
