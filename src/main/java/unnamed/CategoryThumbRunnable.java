/*
 * UI-thread task that holds one loaded sale thumbnail and its width and height. When run, it gives
 * them to applySaleThumbFor on the activity held by the CategoryThumbLoadListener that created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;

class CategoryThumbRunnable implements Runnable {
    final CategoryThumbLoadListener listener;
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    CategoryThumbRunnable(CategoryThumbLoadListener listener, Bitmap bitmap, int width, int height) {
        this.listener = listener;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
    @Override
    public void run() {
        MallCrazyCategoryActivity.applySaleThumbFor(listener.activity, bitmap, width, height);
    }
}
