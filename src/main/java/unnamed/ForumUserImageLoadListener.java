/*
 * Receives a loaded image and posts it to the activity's handler, together with the loader's index
 * and the key given at construction; ForumUserImageRunnable then delivers it.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.forum.ForumUserActivity;

public class ForumUserImageLoadListener implements ImageLoader.OnLoadedListener {
    final ForumUserActivity activity;
    private final String key;

    public ForumUserImageLoadListener(ForumUserActivity forumuseractivity, String s) {
        activity = forumuseractivity;
        key = s;
    }

    public void onLoad(Object obj, String s, int i, Bitmap bitmap) {
        // With no handler the bitmap is dropped.
        if (ForumUserActivity.getHandler(activity) != null)
            ForumUserActivity.getHandler(activity).post(new ForumUserImageRunnable(this, i, bitmap, key));
    }

    public void onProgress(String s, int i, int j) {
    }
}
