/*
 * Receives image-load results for a list item view and hands each loaded bitmap, with the item
 * position and image index, to the UI thread through an ImageSetRunnable.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.view.LitNewListItemView;

public class ImageLoadCallback implements ImageLoader.OnLoadedListener {
    final LitNewListItemView view;
    private final int position;

    public ImageLoadCallback(LitNewListItemView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onProgress(String url, int current, int total) {
    }

    @Override
    public void onLoad(Object object, String imghandler, int index, Bitmap bitmap) {
        // runOnUiThread makes the view update run on the UI thread, whichever thread delivered the
        // result.
        LitNewListItemView.getActivity(view).runOnUiThread(new ImageSetRunnable(this, position, index, bitmap));
    }
}
