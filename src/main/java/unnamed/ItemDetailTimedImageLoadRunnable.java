/*
 * Runs on the UI thread and passes the item id, photo index and bitmap captured from one load
 * callback to the activity's static callSetPhotoBitmap, in that order.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

class ItemDetailTimedImageLoadRunnable implements Runnable {
    final ItemDetailTimedImageLoadListener owner;
    private final long itemId;
    private final int index;
    private final Bitmap bitmap;

    ItemDetailTimedImageLoadRunnable(ItemDetailTimedImageLoadListener object,
                                            long itemId, int index, Bitmap bitmap) {
        owner = object;
        this.itemId = itemId;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MallItemDetailActivity.callSetPhotoBitmap(owner.activity, itemId, index, bitmap);
    }
}
