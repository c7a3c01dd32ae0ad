/*
 * Receives the topic thumbnail from the image loader and posts it to EventTopicImageUpdateTask on
 * the UI thread, where Android requires view changes to happen. The key, URL and result code are
 * not used, and progress callbacks are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.event.EventPostListActivity;

public class EventTopicImageLoadListener implements ImageLoader.OnLoadedListener {
    final EventPostListActivity activity;

    public EventTopicImageLoadListener(EventPostListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoad(Object key, String url, int resultCode, Bitmap bm) {
        activity.runOnUiThread(new EventTopicImageUpdateTask(this, bm));
    }

    @Override
    public void onProgress(String url, int progress, int total) {
    }
}
