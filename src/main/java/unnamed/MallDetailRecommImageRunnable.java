/*
 * Posted task that delivers a loaded recommendation image to
 * MallDetailRecommItemView.onImageLoaded. The item id, the column and row flags and the page
 * position are carried unchanged from the listener that created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.view.MallDetailRecommItemView;

class MallDetailRecommImageRunnable implements Runnable {
    private final long itemId;
    final MallDetailRecommImageListener listener;
    private final boolean isFirstColumn;
    private final boolean isTopRow;
    private final Bitmap bitmap;
    private final int position;

    MallDetailRecommImageRunnable(MallDetailRecommImageListener mallDetailRecommImageListener, long itemId, boolean isFirstColumn, boolean isTopRow, int position, Bitmap bitmap) {
        this.listener = mallDetailRecommImageListener;
        this.itemId = itemId;
        this.isFirstColumn = isFirstColumn;
        this.isTopRow = isTopRow;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The view is reached through the listener, so this task keeps the listener, and through
        // it the view, referenced until it runs.
        MallDetailRecommItemView.onImageLoaded(this.listener.recommView, this.itemId, this.isFirstColumn, this.isTopRow, this.position, this.bitmap);
    }
}
