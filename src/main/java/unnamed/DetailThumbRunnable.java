/*
 * Holds one thumbnail load result with its row position and load state. When run on the detail
 * list's handler, it passes them to the list's brand country callback.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.view.MallDetailListView;

class DetailThumbRunnable implements Runnable {

    DetailThumbRunnable(DetailThumbLoadListener loadListener, int pos, int stae, Bitmap bm) {
        this.loadListener = loadListener;
        position = pos;
        state = stae;
        bitmap = bm;
    }

    final DetailThumbLoadListener loadListener;
    private final int position;
    private final int state;
    private final Bitmap bitmap;

    @Override
    public void run() {
        MallDetailListView.onBrandCountryLoaded(loadListener.list, position, state, bitmap);
    }
}
