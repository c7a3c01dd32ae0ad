/*
 * Runs on the UI thread to put a loaded bitmap into the event post list's thumbnail view. A null
 * bitmap shows a solid color drawable instead, and nothing changes when the thumbnail view is
 * null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.dw.btime.shopping.event.EventPostListActivity;

class EventTopicImageUpdateTask implements Runnable {
    /**
     * Kept only to reach the listener's activity.
     */
    final EventTopicImageLoadListener listener;
    private final Bitmap bitmap;

    EventTopicImageUpdateTask(EventTopicImageLoadListener listener, Bitmap bitmap){
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (EventPostListActivity.getThumbView(listener.activity) != null) {
            if (bitmap != null) {
                EventPostListActivity.getThumbView(listener.activity).setImageBitmap(bitmap);
            } else {
                EventPostListActivity.getThumbView(listener.activity).setImageDrawable(new ColorDrawable(0xfff8f8f8));
            }
        }
    }
}
