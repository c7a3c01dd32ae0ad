/*
 * Posted task that hands a loaded bitmap, its item id and an int value to the list view's
 * onSaleCountryLoaded, reaching the view through the listener that created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.view.MallDetailListView;

class MallDetailListViewImageRunnable implements Runnable {
    private final long itemId;
    final MallDetailListViewImageListener listener;
    private final Bitmap bitmap;
    /**
     * Filled from the creating listener's loadedFrom value, not from a list index.
     */
    private final int position;

    MallDetailListViewImageRunnable(MallDetailListViewImageListener mallDetailListViewImageListener, long itemId, int position, Bitmap bitmap) {
        this.listener = mallDetailListViewImageListener;
        this.itemId = itemId;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MallDetailListView.onSaleCountryLoaded(this.listener.listView, this.itemId, this.position, this.bitmap);
    }
}
