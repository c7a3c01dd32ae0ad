/*
 * Receives images from ImageLoader. Through ReplyImageSetRunnable, each loaded bitmap is shown in
 * the reply's add-photo view on the UI thread, and progress reports are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.ForumReplyPostActivity;

public class ReplyImageLoadListener implements ImageLoader.OnLoadedListener {
    final ForumReplyPostActivity activity;

    public ReplyImageLoadListener(ForumReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(Object storageType, String url, int urlIndex,
                       final Bitmap bitmap) {
        // Only the bitmap is passed on; the storage type, url and url index are dropped.
        activity.runOnUiThread(new ReplyImageSetRunnable(this, bitmap));
    }

    @Override
    public void onProgress(String url, int current, int total) {

    }
}
