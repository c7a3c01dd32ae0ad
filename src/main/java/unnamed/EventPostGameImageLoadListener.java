/*
 * Receives ImageLoader results for the post activity and posts each bitmap to the UI thread inside
 * an EventPostGameImageRunnable. Progress callbacks are ignored, as are the object, key and type
 * arguments of onLoad.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.event.EventPostGameCreateActivity;

public class EventPostGameImageLoadListener implements ImageLoader.OnLoadedListener {
    final EventPostGameCreateActivity activity;

    public EventPostGameImageLoadListener(EventPostGameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String key, int progress, int flag) {}

    @Override
    public void onLoad(Object obj, String key, int i, Bitmap bitmap) {
        this.activity.runOnUiThread(new EventPostGameImageRunnable(this, bitmap));
    }
}
