/*
 * Image-loader callback bound to one item id and photo index. Progress calls are ignored. When a
 * load finishes, the id, index, load state and bitmap are posted to the UI thread as an
 * EventReportListAvatarRunnable, so the activity is updated on the UI thread whichever thread the
 * loader calls from.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.event.EventReportListActivity;

public class EventReportListAvatarLoadListener implements ImageLoader.OnLoadedListener {
    final EventReportListActivity activity;
    private final int index;
    private final long itemId;

    public EventReportListAvatarLoadListener(EventReportListActivity eventReportListActivity, long itemId, int index) {
        this.activity = eventReportListActivity;
        this.itemId = itemId;
        this.index = index;
    }

    @Override
    public void onProgress(String uri, int p, int total) {
    }

    @Override
    public void onLoad(Object data, String uri, int state, Bitmap photo) {
        this.activity.runOnUiThread(new EventReportListAvatarRunnable(this, this.itemId, this.index, state, photo));
    }
}
