/*
 * Holds one loaded thumbnail with its item id and position. When run on the UI thread, it hands
 * them to notifyThumbLoaded on the activity of the listener that posted it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallUserLikeListActivity;

class ItemImageLoadRunnable implements Runnable {
    final ItemImageLoadListener owner;
    private final long itemId;
    private final int position;
    private final Bitmap bitmap;
    ItemImageLoadRunnable(final ItemImageLoadListener owner, final long lItemId, final int lPosition, Bitmap bitmap) {
        this.owner = owner;
        this.itemId = lItemId;
        this.position = lPosition;
        this.bitmap = bitmap;
    }

    public void run() {
        MallUserLikeListActivity.notifyThumbLoaded(owner.activity, itemId, position, bitmap);
    }
}
