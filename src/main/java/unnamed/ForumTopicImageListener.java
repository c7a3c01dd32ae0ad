/*
 * Receives image loader callbacks for the topic detail screen and forwards each loaded bitmap
 * through SetBitmapRunnable, which puts it into the photo preview.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTopicImageListener implements ImageLoader.OnLoadedListener {
    final ForumTopicDetailActivity activity;

    public ForumTopicImageListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(Object object, String url, int style, Bitmap bitmap) {
        // runOnUiThread runs the update at once when already on the UI thread and queues it
        // otherwise, so the view is touched only there.
        this.activity.runOnUiThread(new SetBitmapRunnable(this, bitmap));
    }

    /**
     * Progress reports are ignored; only the finished bitmap is used.
     */
    @Override
    public void onProgress(String url, int loaded, int total) {
    }

}
