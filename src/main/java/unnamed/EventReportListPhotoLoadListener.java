/*
 * Image-loader callback bound to one item id, with no photo index. Progress calls are ignored. A
 * finished load is posted to the UI thread as an EventReportListPhotoRunnable holding the id, load
 * state and bitmap, which passes them to the activity's onAvatarLoaded.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.event.EventReportListActivity;

public class EventReportListPhotoLoadListener implements ImageLoader.OnLoadedListener {
    final EventReportListActivity activity;
    private final long itemId;

    public EventReportListPhotoLoadListener(EventReportListActivity eventReportListActivity, long itemId) {
        this.activity = eventReportListActivity;
        this.itemId = itemId;
    }

    @Override
    public void onProgress(String uri, int p, int total) {
    }

    @Override
    public void onLoad(Object data, String uri, int state, Bitmap photo) {
        this.activity.runOnUiThread(new EventReportListPhotoRunnable(this, this.itemId, state, photo));
    }
}
