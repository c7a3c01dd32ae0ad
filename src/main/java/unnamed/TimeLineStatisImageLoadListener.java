/*
 * Receives image loader callbacks for one statistics item and index. onLoad does no work on the
 * calling thread: it posts a task holding the stored ids, the err value and the bitmap to the UI
 * thread. Progress reports are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.TimeLineStatisActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class TimeLineStatisImageLoadListener implements OnLoadedListener {
    final TimeLineStatisActivity activity;
    private final int index;
    private final long itemId;

    public TimeLineStatisImageLoadListener(TimeLineStatisActivity activity, long itemId, int index) {
        this.activity = activity;
        this.itemId = itemId;
        this.index = index;
    }

    public void onLoad(Object cookie, String dir, int err, Bitmap bitmap) {
        this.activity.runOnUiThread(new TimeLineStatisBitmapTask(this, this.itemId, this.index, err, bitmap));
    }

    public void onProgress(String dir, int current, int total) {
    }
}
