/*
 * Runnable that applies a loaded bitmap to a news article on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.LitNewsActivity;

class LitNewsImageRunnable implements Runnable {
    /**
     * Holds the listener only to reach its activity; position carries the progress value given to
     * onLoad.
     */
    final LitNewsImageLoadListener listener;
    private final int index;
    private final int position;
    private final Bitmap bitmap;

    LitNewsImageRunnable(LitNewsImageLoadListener listener, int index, int position, Bitmap bitmap) {
        this.listener = listener;
        this.index = index;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        LitNewsActivity.updateArticlePicture(listener.activity, index, position, bitmap);
    }
}
