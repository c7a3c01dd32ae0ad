/*
 * Receives image-loader callbacks for a post's thumbnail and hands each loaded bitmap, with its
 * index and the post id fixed at construction, to the UI thread as an EventPostBaseImageLoadTask.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.event.EventPostListBaseActivity;

public class EventPostBaseImageLoadListener implements ImageLoader.OnLoadedListener {
    final  EventPostListBaseActivity activity;
    private final long postId;

    public EventPostBaseImageLoadListener(EventPostListBaseActivity activity, long postId) {
        this.activity = activity;
        this.postId = postId;
    }

    public void onProgress(String url, int progress, int total) {
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread and otherwise queues it
     * there.
     */
    public void onLoad(Object key, String url, int index, Bitmap bitmap) {
        activity.runOnUiThread(new EventPostBaseImageLoadTask(this,postId,index,bitmap));
    }
}
