/*
 * Bridges the image loader's background callback to CommentActivity's static onPhotoLoaded, run on
 * the UI thread. The photo id is fixed at construction, so each instance serves exactly one load,
 * and the loader's tag and name go unused.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.engine.ImageLoader;

/**
 * Receives one photo of the activity detail from the image loader (off the UI thread) and hands
 * it to the screen on the UI thread; loadTag is the photo's id.
 */
public class PhotoLoadCallback implements ImageLoader.OnLoadedListener {

    final CommentActivity activity;
    private final long loadTag;

    public PhotoLoadCallback(CommentActivity activity, long loadTag) {
        this.activity = activity;
        this.loadTag = loadTag;
    }

    @Override
    public void onProgress(String url, int progress, int status) {
    }

    @Override
    public void onLoad(Object tag, String name, final int err, final Bitmap image) {
        // err and image are final so the posted Runnable can read them after onLoad has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommentActivity.onPhotoLoaded(activity, loadTag, err, image);
            }
        });
    }
}
