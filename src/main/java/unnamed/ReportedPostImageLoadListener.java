/*
 * Image loader callback for one reported-post item: it keeps the item id and posts each loaded
 * bitmap to the UI thread, where the activity's handleAvatarLoaded receives it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.ForumReportedPostListActivity;

public class ReportedPostImageLoadListener implements ImageLoader.OnLoadedListener {

    final ForumReportedPostListActivity reportedPostActivity;
    private final long itemId;

    public ReportedPostImageLoadListener(ForumReportedPostListActivity reportedPostActivity, long id) {
        this.reportedPostActivity = reportedPostActivity;
        this.itemId = id;
    }

    @Override
    public void onLoad(Object tag, final String url, final int state, final Bitmap bitmap) {
        // The loader's third argument, named state here, is passed on as the runnable's position.
        reportedPostActivity.runOnUiThread(new ReportedPostImageRunnable(this, itemId, state, bitmap));
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(String url, int progress, int state) {
    }
}
