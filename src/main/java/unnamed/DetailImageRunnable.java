/*
 * Carries one image load result: its row position, load state and bitmap. When run, it passes them
 * to the detail list's brand avatar callback, using the list held by the load listener that
 * created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.view.MallDetailListView;

class DetailImageRunnable implements Runnable {

    DetailImageRunnable(DetailImageLoadListener2 loadListener, int pos, int state, Bitmap bm) {
        this.loadListener = loadListener;
        position = pos;
        this.state = state;
        this.bitmap = bm;
    }

    final DetailImageLoadListener2 loadListener;
    private final int position;
    private final int state;
    private final Bitmap bitmap;

    @Override
    public void run() {
        MallDetailListView.onBrandAvatarLoaded(loadListener.list, position, state, bitmap);
    }
}
