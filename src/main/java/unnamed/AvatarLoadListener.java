/*
 * Receives avatar image-loader callbacks for a PersonInfo screen and moves each result onto the UI
 * thread. onLoad wraps the result code, file path and bitmap in an AvatarLoadTask, together with
 * the reload flag fixed at construction, and posts it with runOnUiThread. Progress updates are
 * ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.engine.ImageLoader;

// ============================================
// Avatar Load Listener
// ============================================

public class AvatarLoadListener implements ImageLoader.OnLoadedListener {
    final PersonInfo personInfoActivity;
    /**
     * Passed unchanged to PersonInfo.deliverAvatar for every load this listener reports.
     */
    private final boolean shouldReload;

    public AvatarLoadListener(PersonInfo parent, boolean reload) {
        this.personInfoActivity = parent;
        this.shouldReload = reload;
    }

    @Override
    public void onLoad(Object source, String filePath, int result, Bitmap bitmap) {
        this.personInfoActivity.runOnUiThread(
                new AvatarLoadTask(
                        this,
                        result,
                        filePath,
                        bitmap,
                        this.shouldReload
                )
        );
    }

    @Override
    public void onProgress(String filePath, int current, int total) {
        // Progress tracking not implemented
    }
}
