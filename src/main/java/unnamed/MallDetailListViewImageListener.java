/*
 * Receives finished image loads for a detail list item and forwards the bitmap to the list view
 * through its message handler, together with the item id fixed at construction and the load-source
 * value. Progress updates are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallDetailListView;

public class MallDetailListViewImageListener implements ImageLoader.OnLoadedListener {
    private final long itemId;
    final MallDetailListView listView;

    public MallDetailListViewImageListener(MallDetailListView mallDetailListView, long itemId) {
        this.listView = mallDetailListView;
        this.itemId = itemId;
    }

    @Override
    public void onProgress(String url, int current, int total) {
    }

    @Override
    public void onLoad(Object data, String url, int loadedFrom, Bitmap bitmap) {
        // Hand the loaded bitmap over to the UI thread
        if (MallDetailListView.getMessageHandler(this.listView) != null) {
            // The loadedFrom value goes into the runnable's position argument. With no handler,
            // the load result is discarded.
            MallDetailListView.getMessageHandler(this.listView).post(new MallDetailListViewImageRunnable(this, this.itemId, loadedFrom, bitmap));
        }
    }
}
