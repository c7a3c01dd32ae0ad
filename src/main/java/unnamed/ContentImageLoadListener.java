/*
 * Image-loader callback for plain image views. When a bitmap arrives, it posts the bitmap to the
 * UI thread through the list view's activity, and ContentImageSetRunnable puts it on the view
 * there.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.treasury.view.TreasuryContentListView;

public class ContentImageLoadListener implements OnLoadedListener {
    final TreasuryContentListView listView;

    public ContentImageLoadListener(TreasuryContentListView listView) {
        this.listView = listView;
    }

    @Override
    public void onLoad(Object view, String url, int state, Bitmap bitmap) {
        // The loader's view argument must be an ImageView, or this cast throws.
        final ImageView imageView = (ImageView) view;
        TreasuryContentListView.getActivity(listView).runOnUiThread(
                new ContentImageSetRunnable(this, imageView, bitmap));
    }

    @Override
    public void onProgress(String url, int total, int cur) {
    }
}
