/*
 * Relays finished image loads from ImageLoader to the download list activity on the UI thread. It
 * carries the index and subIndex fixed at construction plus the int the loader reports.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;

public class ImageLoadedListener implements ImageLoader.OnLoadedListener {
    final TreasuryDownloadListActivity activity;
    
    private final int index;
    private final int subIndex;

    public ImageLoadedListener(final TreasuryDownloadListActivity activity, final int index, final int subIndex) {
        this.activity = activity;
        this.index = index;
        this.subIndex = subIndex;
    }

    @Override
    public void onLoad(final Object o, final String string, final int n, final Bitmap bitmap) {
        // runOnUiThread posts ImageLoadedRunnable2, or runs it at once if already on the UI
        // thread, so onThumbLoaded runs on the UI thread; n is passed on as slot.
        this.activity.runOnUiThread(new ImageLoadedRunnable2(this, this.index, n, this.subIndex, bitmap));
    }

    @Override
    public void onProgress(final String s, final int n, final int n2) {
    }
}
