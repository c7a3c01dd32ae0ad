/*
 * Carries one loaded bitmap, its index and the listener's tag onto the UI thread, and hands them
 * to LitNewsBaseActivity.onImageLoaded for the listener's activity when run.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.LitNewsBaseActivity;

class LitNewsImageRunnable2 implements Runnable {
    final LitNewsImageListener owner;
    private final int tag;
    private final int index;
    private final Bitmap bitmap;

    LitNewsImageRunnable2(LitNewsImageListener litNewsImageListener, int i, int i2, Bitmap bitmap) {
        this.owner = litNewsImageListener;
        this.tag = i;
        this.index = i2;
        this.bitmap = bitmap;
    }

    public void run() {
        LitNewsBaseActivity.onImageLoaded(this.owner.activity, this.tag, this.index, this.bitmap);
    }
}
