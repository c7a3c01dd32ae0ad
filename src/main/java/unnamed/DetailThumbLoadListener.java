/*
 * Receives a thumbnail load for one row of the detail list and reposts the result through the
 * list's message handler, where DetailThumbRunnable hands it to the brand country callback.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallDetailListView;

public class DetailThumbLoadListener implements ImageLoader.OnLoadedListener {

    public DetailThumbLoadListener(MallDetailListView mallDetailListView, int position) {
        this.list = mallDetailListView;
        this.position = position;
    }

    final MallDetailListView list;
    private final int position;

    @Override
    public void onProgress(String url, int current, int total) {

    }

    @Override
    public void onLoad(Object data, String url, int state, Bitmap bitmap) {
        // Without a handler the result is dropped and nothing is updated.
        if (MallDetailListView.getMessageHandler(list) != null) {
            MallDetailListView.getMessageHandler(list).post(new DetailThumbRunnable(this, position, state, bitmap));
        }
    }
}
