/*
 * Runs on the UI thread and passes the loaded bitmap and the side flag copied from the listener to
 * the activity's showSideBitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallIDCardActivity;

class IDCardImageLoadRunnable implements Runnable {
    final IDCardImageLoadListener owner;
    private final Bitmap bitmap;
    private final boolean flag;

    IDCardImageLoadRunnable(IDCardImageLoadListener object, Bitmap bitmap, boolean flag) {
        owner = object;
        this.bitmap = bitmap;
        this.flag = flag;
    }

    @Override
    public void run() {
        owner.activity.showSideBitmap(bitmap, flag);
    }
}
