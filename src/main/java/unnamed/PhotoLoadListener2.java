/*
 * Image-loader callback for comment-list photos that posts each finished load to the comment
 * activity's handler as a PhotoLoadRunnable2. The adapter's onPhotoLoaded then runs on that
 * handler's thread for the item id given at construction.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallMommyBuyCommentListActivity;

class PhotoLoadListener2 implements ImageLoader.OnLoadedListener {
    final MommyBuyCommentAdapter adapter;
    private final long itemId;

    PhotoLoadListener2(MommyBuyCommentAdapter adapter, long itemId) {
        this.adapter = adapter;
        this.itemId = itemId;
    }

    @Override
    public void onLoad(Object key, String url, int state, Bitmap bitmap) {
        // With no handler the result is dropped, and the photo keeps the loading state set when
        // the load began.
        if (MallMommyBuyCommentListActivity.accessHandler(adapter.activity) != null) {
            MallMommyBuyCommentListActivity.accessHandler(adapter.activity)
                    .post(new PhotoLoadRunnable2(this, itemId, state, bitmap));
        }
    }

    @Override
    public void onProgress(String url, int progress, int max) {

    }
}
