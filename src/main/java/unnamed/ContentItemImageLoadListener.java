/*
 * Image-loader callback for one content item. It keeps the item id and row position from the time
 * of the request and, on load, posts them with the bitmap to the UI thread for
 * TreasuryContentListView.onImageLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.treasury.view.TreasuryContentListView;

public class ContentItemImageLoadListener implements OnLoadedListener {
    final TreasuryContentListView listView;
    /**
     * Captured when the request is made, so the result is tied to the item that was asked for, not
     * to whatever a recycled row shows now.
     */
    private final long itemId;
    private final int position;

    public ContentItemImageLoadListener(TreasuryContentListView listView, long itemId, int position) {
        this.listView = listView;
        this.itemId = itemId;
        this.position = position;
    }

    @Override
    public void onLoad(Object view, String url, int state, Bitmap bitmap) {
        TreasuryContentListView.getActivity(listView).runOnUiThread(new ContentItemImageSetRunnable(this, itemId, state, position, bitmap));
    }

    @Override
    public void onProgress(String url, int total, int cur) {
    }
}
