/*
 * Runs on the UI thread after EventReportListPhotoLoadListener posts it. It hands the captured
 * item id, load state and bitmap to EventReportListActivity.onAvatarLoaded through the listener's
 * activity field; no photo index is passed.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.event.EventReportListActivity;

class EventReportListPhotoRunnable implements Runnable {
    final EventReportListPhotoLoadListener listener;
    private final Bitmap bmp;
    private final long itemId;
    private final int state;

    EventReportListPhotoRunnable(EventReportListPhotoLoadListener eventReportListPhotoLoadListener, long itemId, int state, Bitmap bmp) {
        this.listener = eventReportListPhotoLoadListener;
        this.itemId = itemId;
        this.state = state;
        this.bmp = bmp;
    }

    @Override
    public void run() {
        EventReportListActivity.onAvatarLoaded(this.listener.activity, this.itemId, this.state, this.bmp);
    }
}
