/*
 * UI-thread task that passes one loaded bitmap to MsgListBaseActivity.setLoadedImage along with
 * the item id, status value and refresh flag.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.MsgListBaseActivity;

class MsgBitmapRunnable implements Runnable {
    final MsgBitmapLoadListener listener;
    private final long itemId;
    private final int index;
    private final Bitmap bitmap;
    private final boolean shouldRefresh;

    MsgBitmapRunnable(MsgBitmapLoadListener listener, long itemId, int index, Bitmap bitmap, boolean shouldRefresh) {
        this.listener = listener;
        this.itemId = itemId;
        this.index = index;
        this.bitmap = bitmap;
        this.shouldRefresh = shouldRefresh;
    }

    @Override
    public void run() {
        // The activity is reached through the listener that created this task, so the task keeps
        // that listener alive.
        MsgListBaseActivity.setLoadedImage(listener.activity, itemId, index, bitmap, shouldRefresh);
    }
}
