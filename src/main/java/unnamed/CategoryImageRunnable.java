/*
 * Holds one loaded recommendation thumbnail with its item id, load flag and list position, and
 * when run applies it through the activity held by the listener that created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;

class CategoryImageRunnable implements Runnable {
    final CategoryItemLoadListener listener;
    private final int kind;
    private final long itemId;
    private final Bitmap bitmap;
    private final int position;
    CategoryImageRunnable(CategoryItemLoadListener listener, long itemId, int kind, Bitmap bitmap, int position) {
        this.listener = listener;
        this.itemId = itemId;
        this.kind = kind;
        this.bitmap = bitmap;
        this.position = position;
    }
    @Override
    public void run() {
        // CategoryItemLoadListener posts this with runOnUiThread, so applyRecommThumbFor runs on
        // the main thread.
        MallCrazyCategoryActivity.applyRecommThumbFor(listener.activity, itemId, kind, bitmap, position);
    }
}
