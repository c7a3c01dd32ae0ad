/*
 * Receives the header avatar's load result and forwards the error code and bitmap to the task list
 * activity's accessOnAvatarLoaded on the UI thread. Progress reports are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;

/**
 * Avatar load for the parent-assist task list header. The loader may answer off the UI thread,
 * so the result is posted back to it.
 */
public class AvatarLoadCallback implements ImageLoader.OnLoadedListener {
    final ParentAstTaskListActivity activity;

    public AvatarLoadCallback(ParentAstTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(Object tag, String name, final int err, final Bitmap image) {
        // err and image are final so the anonymous Runnable can capture them. The tag and name are
        // dropped, so every load through this callback updates the same header.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ParentAstTaskListActivity.accessOnAvatarLoaded(activity, err, image);
            }
        });
    }

    @Override
    public void onProgress(String name, int progress, int total) {
    }
}
