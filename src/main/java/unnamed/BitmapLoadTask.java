/*
 * Runs on the UI thread and passes a loaded bitmap, its item id and the loader state on to
 * TreasuryArtCommentBaseActivity.updateHeadIcon.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.treasury.TreasuryArtCommentBaseActivity;

class BitmapLoadTask implements Runnable {
    final BitmapLoadCallback listener;
    private final long itemId;
    /**
     * This holds the state value that BitmapLoadCallback passes in.
     */
    private final int index;
    private final Bitmap bitmap;

    BitmapLoadTask(final BitmapLoadCallback listener, final long itemId, final int index, final Bitmap bitmap) {
        this.listener = listener;
        this.itemId = itemId;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        TreasuryArtCommentBaseActivity.updateHeadIcon(this.listener.activity, this.itemId, this.index, this.bitmap);
    }
}
