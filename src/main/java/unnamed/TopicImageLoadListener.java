/*
 * Receives image loader callbacks and hands each finished load to the UI thread through
 * TopicImageSetRunnable. Progress callbacks are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class TopicImageLoadListener implements ImageLoader.OnLoadedListener {
    final ForumTopicDetailActivity activity;
    private final long topicId;

    public TopicImageLoadListener(ForumTopicDetailActivity activity, long topicId) {
        this.activity = activity;
        this.topicId = topicId;
    }

    @Override
    public void onLoad(Object parent, String url, final int errorCode,
                       final Bitmap bm) {
        // Passes topicId and errorCode in that order, which the runnable stores as postId and
        // imageId. url and parent are not forwarded.
        activity.runOnUiThread(new TopicImageSetRunnable(this, topicId, errorCode, bm));
    }

    @Override
    public void onProgress(String url, int progress, int max) {
    }
}
