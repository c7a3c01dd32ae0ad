/*
 * Runs on the UI thread and passes the stored item id and bitmap to triggerAvatarLoaded on the
 * activity, reached through the outer load listener. The bitmap is passed on as received.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallApplySaleActivity;

class MallApplySaleImageRunnable implements Runnable {
    final MallApplySaleImageLoadListener outer;
    private final long itemId;
    private final Bitmap bitmap;

    MallApplySaleImageRunnable(MallApplySaleImageLoadListener mallApplySaleImageLoadListener, long j, Bitmap bitmap) {
        this.outer = mallApplySaleImageLoadListener;
        this.itemId = j;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MallApplySaleActivity.triggerAvatarLoaded(this.outer.activity, this.itemId, this.bitmap);
    }
}
