/*
 * Listens for one image load and posts the result to the UI thread as a BitmapLoadTask. The task
 * then hands it to updateHeadIcon for the item id given at construction.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.treasury.TreasuryArtCommentBaseActivity;

public class BitmapLoadCallback implements ImageLoader.OnLoadedListener {
    final TreasuryArtCommentBaseActivity activity;
    /**
     * This id is fixed when the callback is made, so each load carries its own item id.
     */
    private final long itemId;

    public BitmapLoadCallback(final TreasuryArtCommentBaseActivity activity, final long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onProgress(final String url, final int bytesRead, final int totalSize) {
    }

    @Override
    public void onLoad(final Object target, final String url, final int state, final Bitmap bitmap) {
        // The loader's state value goes into the task's index parameter.
        this.activity.runOnUiThread(new BitmapLoadTask(this, this.itemId, state, bitmap));
    }
}
