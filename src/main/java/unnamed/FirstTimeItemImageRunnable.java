/*
 * Delivers one item bitmap on the UI thread. run passes the fixed actId and list index, plus the
 * loader's image position and the bitmap, to FirstTimeActivity.onItemBitmapLoaded through the
 * listener's activity.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.FirstTimeActivity;

class FirstTimeItemImageRunnable implements Runnable {
    final FirstTimeItemImageListener listener;
    private final long actId;
    private final int index;
    private final int position;
    private final Bitmap bitmap;

    FirstTimeItemImageRunnable(FirstTimeItemImageListener listener, long actId, int listIndex, int position, Bitmap bitmap) {
        this.listener = listener;
        this.actId = actId;
        this.index = listIndex;
        this.position = position;
        this.bitmap = bitmap;
    }

    public void run() {
        FirstTimeActivity.onItemBitmapLoaded(listener.activity, this.actId, this.index, this.position, this.bitmap);
    }
}
