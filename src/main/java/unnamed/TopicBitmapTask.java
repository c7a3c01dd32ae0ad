/*
 * Delivers one topic's loaded banner bitmap, with its topic id and index, to
 * EventTopicListActivity.onBannerLoaded. The activity is read through the image-load listener held
 * here, and as a Runnable the call can be posted to another thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.event.EventTopicListActivity;

class TopicBitmapTask implements Runnable {
    private final Bitmap bitmap;
    private final long topicId;
    private final int index;
    final EventTopicListImageLoadListener holder;

    TopicBitmapTask(EventTopicListImageLoadListener holder, long topicId, int index, Bitmap bitmap) {
        this.holder = holder;
        this.topicId = topicId;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        EventTopicListActivity.onBannerLoaded(this.holder.activity, this.topicId, this.index, this.bitmap);
    }
}
