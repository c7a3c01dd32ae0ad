/*
 * Runnable queued on the UI thread by EventPostBaseImageLoadListener; it holds one loaded bitmap
 * with its post id and index and, when run, passes them to setThumbLoaded on the listener's
 * activity.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.event.EventPostListBaseActivity;

class EventPostBaseImageLoadTask implements Runnable {
    final  EventPostBaseImageLoadListener owner;
    private final long postId;
    private final int index;
    private final Bitmap image;

    EventPostBaseImageLoadTask(EventPostBaseImageLoadListener owner, long postId, int index, Bitmap image) {
        this.owner = owner;
        this.postId = postId;
        this.index = index;
        this.image = image;
    }

    public void run() {
        EventPostListBaseActivity.setThumbLoaded(owner.activity,postId,index,image);
    }
}
