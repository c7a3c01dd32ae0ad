/*
 * Carries a loaded bitmap and two ids to the UI thread. When run, it passes them to
 * callOnAvatarLoaded on the activity held by the listener that created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

class TopicImageSetRunnable implements Runnable {
    final TopicImageLoadListener outer;
    private final int imageId;
    private final long postId;
    private final Bitmap bitmap;

    TopicImageSetRunnable(TopicImageLoadListener outer, long postId, int imageId, Bitmap bitmap) {
        this.outer = outer;
        this.postId = postId;
        this.imageId = imageId;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ForumTopicDetailActivity.callOnAvatarLoaded(outer.activity, postId, imageId, bitmap);
    }
}
