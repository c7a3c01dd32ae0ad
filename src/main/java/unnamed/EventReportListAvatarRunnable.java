/*
 * Runnable posted by EventReportListAvatarLoadListener that passes the captured item id, photo
 * index, load state and bitmap to EventReportListActivity.onPhotoLoaded. It reaches the activity
 * through the listener's activity field, so both stay referenced until it runs.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.event.EventReportListActivity;

class EventReportListAvatarRunnable implements Runnable {
    final EventReportListAvatarLoadListener listener;
    private final Bitmap bmp;
    private final int index;
    private final long itemId;
    private final int state;

    EventReportListAvatarRunnable(EventReportListAvatarLoadListener eventReportListAvatarLoadListener, long itemId, int index, int state, Bitmap bmp) {
        this.listener = eventReportListAvatarLoadListener;
        this.itemId = itemId;
        this.index = index;
        this.state = state;
        this.bmp = bmp;
    }

    @Override
    public void run() {
        EventReportListActivity.onPhotoLoaded(this.listener.activity, this.itemId, this.index, this.state, this.bmp);
    }
}
