/*
 * Receives one image load result for an item and posts it to the UI thread as an ImageSetTask. The
 * item id and index come from construction, and progress is ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.treasury.TreasuryBaseActivity;

public class ItemImageLoadListener2 implements ImageLoader.OnLoadedListener {
    final TreasuryBaseActivity activity;
    private final long itemId;
    private final int index;

    public ItemImageLoadListener2(final TreasuryBaseActivity activity, final long itemId, final int index) {
        this.activity = activity;
        this.itemId = itemId;
        this.index = index;
    }

    @Override
    public void onProgress(final String url, final int bytesRead, final int totalSize) {
    }

    @Override
    public void onLoad(final Object target, final String url, final int state, final Bitmap bitmap) {
        // Both the loader's state and the stored index are handed on, along with the bitmap.
        this.activity.runOnUiThread(new ImageSetTask(this, this.itemId, state, this.index, bitmap));
    }
}
