/*
 * Runs on the UI thread and puts a loaded bitmap into the post activity's video thumbnail view. It
 * reaches the activity through the listener that created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.event.EventPostGameCreateActivity;

class EventPostGameImageRunnable implements Runnable {
    final EventPostGameImageLoadListener listener;
    private final Bitmap bitmap;

    EventPostGameImageRunnable(EventPostGameImageLoadListener _listener, Bitmap _bitmap) {
        this.listener = _listener;
        this.bitmap = _bitmap;
    }

    @Override
    public void run() {
        // A null bitmap leaves the thumbnail as it was.
        if (bitmap != null) {
            EventPostGameCreateActivity.getVideoThumbView(listener.activity).setImageBitmap(this.bitmap);
        }
    }
}
