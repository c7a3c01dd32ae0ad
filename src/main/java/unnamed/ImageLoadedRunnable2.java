/*
 * Carries one loaded bitmap with its index, slot and subIndex to
 * TreasuryDownloadListActivity.onThumbLoaded; ImageLoadedListener posts it through runOnUiThread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;

class ImageLoadedRunnable2 implements Runnable {
    final ImageLoadedListener listener;
    private final int index;
    /**
     * Holds the int the loader passed to onLoad.
     */
    private final int slot;
    private final int subIndex;
    private final Bitmap bitmap;

    ImageLoadedRunnable2(final ImageLoadedListener listener, final int index, final int slot, final int subIndex, final Bitmap bitmap) {
        this.listener = listener;
        this.index = index;
        this.slot = slot;
        this.subIndex = subIndex;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        TreasuryDownloadListActivity.onThumbLoaded(this.listener.activity, this.index, this.slot, this.subIndex, this.bitmap);
    }
}
