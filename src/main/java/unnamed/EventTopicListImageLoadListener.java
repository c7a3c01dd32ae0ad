/*
 * Image-loader callback for one topic item id. Progress calls are ignored. On load, it posts a
 * TopicBitmapTask with the id, load state and bitmap to the UI thread, so the activity is updated
 * on that thread.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.event.EventTopicListActivity;

public class EventTopicListImageLoadListener implements ImageLoader.OnLoadedListener {
    final EventTopicListActivity activity;
    private final long itemId;

    public EventTopicListImageLoadListener(EventTopicListActivity eventTopicListActivity, long itemId) {
        this.activity = eventTopicListActivity;
        this.itemId = itemId;
    }

    @Override
    public void onProgress(String uri, int p, int total) {
    }

    @Override
    public void onLoad(Object data, String uri, int state, Bitmap photo) {
        this.activity.runOnUiThread(new TopicBitmapTask(this, this.itemId, state, photo));
    }
}
