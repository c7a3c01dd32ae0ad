/*
 * Image-load callback for ForumReportMgrActivity that remembers which item it was created for.
 * Each result is wrapped with the stored id and type in ReportImageRunnable2. Whichever thread
 * delivers the result, runOnUiThread makes the handling happen on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;

/**
 * Routes a loaded avatar bitmap, tagged with the item id and type, to the activity on the UI
 * thread.
 */
public class ReportImageLoadListener2 implements ImageLoader.OnLoadedListener {
    final ForumReportMgrActivity activity;
    private final long id;
    private final int type;

    public ReportImageLoadListener2(ForumReportMgrActivity activity, long id, int type) {
        this.activity = activity;
        this.id = id;
        this.type = type;
    }

    @Override
    public void onLoad(Object storageType, String url, final int urlIndex,
                       final Bitmap bitmap) {
        // urlIndex is passed along so the activity can match the bitmap to the right image.
        activity.runOnUiThread(new ReportImageRunnable2(this, id, urlIndex, type, bitmap));
    }

    /**
     * Progress is ignored; only the finished bitmap is passed on.
     */
    @Override
    public void onProgress(String url, int current, int total) {

    }
}
