/*
 * UI-thread step for ContentItemImageLoadListener. It passes the loaded bitmap and its identifiers
 * to TreasuryContentListView.onImageLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.treasury.view.TreasuryContentListView;

class ContentItemImageSetRunnable implements Runnable {
    final ContentItemImageLoadListener outer;
    private final long itemId;
    private final int index;
    private final int width;
    private final Bitmap bitmap;

    /**
     * As ContentItemImageLoadListener calls it, index receives the loader's state argument and
     * width receives the row position.
     */
    ContentItemImageSetRunnable(ContentItemImageLoadListener outer, long itemId, int index, int width,
                   Bitmap bitmap) {
        this.outer = outer;
        this.itemId = itemId;
        this.index = index;
        this.width = width;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        TreasuryContentListView.onImageLoaded(outer.listView, itemId, index, width, bitmap);
    }
}
