/*
 * UI-thread task that hands an item id, position and bitmap from ReportedPostImageLoadListener to
 * the activity's handleAvatarLoaded, reaching the activity through the listener's field.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.ForumReportedPostListActivity;

class ReportedPostImageRunnable implements Runnable {
    final ReportedPostImageLoadListener imageLoadListener;
    private final long itemId;
    private final int position;
    private final Bitmap bitmap;

    ReportedPostImageRunnable(ReportedPostImageLoadListener imageLoadListener, long itemId, int position, Bitmap bitmap) {
        this.imageLoadListener = imageLoadListener;
        this.itemId = itemId;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ForumReportedPostListActivity.handleAvatarLoaded(imageLoadListener.reportedPostActivity, itemId, position, bitmap);
    }
}
