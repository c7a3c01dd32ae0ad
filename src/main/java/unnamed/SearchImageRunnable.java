/*
 * Carries one loaded thumbnail, its request id and its index from SearchImageLoadListener to the
 * UI thread. There, run passes them to the activity's onThumbLoaded. The activity is reached
 * through the listener's field rather than being held directly.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

class SearchImageRunnable implements Runnable {

    final SearchImageLoadListener searchImageLoadListener;
    private final long requestId;
    private final int i;
    private final Bitmap bitmap;

    SearchImageRunnable(SearchImageLoadListener searchImageLoadListener,
                        long requestId, int i, Bitmap bitmap) {
        this.searchImageLoadListener = searchImageLoadListener;
        this.requestId = requestId;
        this.i = i;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MallCrazyBuySearchActivity.onThumbLoaded(this.searchImageLoadListener.activity, requestId, i, bitmap);
    }
}
