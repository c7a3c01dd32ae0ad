/*
 * Per-row thumbnail callback for ParentAstTaskListActivity. The id and type are fixed at
 * construction, so each loaded bitmap is reported with them through accessOnThumbLoaded, run via
 * runOnUiThread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;

/**
 * Thumbnail load for one article, recipe or audio row of the parent-assist task list, keyed by
 * the row's content id and type. It is also the row's load tag; the result is posted to the UI
 * thread.
 */
public class TaskThumbLoadCallback implements ImageLoader.OnLoadedListener {
    final ParentAstTaskListActivity activity;
    private final long id;
    private final int type;

    public TaskThumbLoadCallback(ParentAstTaskListActivity activity, long id, int type) {
        this.activity = activity;
        this.id = id;
        this.type = type;
    }

    @Override
    public void onLoad(Object tag, String name, final int err, final Bitmap image) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ParentAstTaskListActivity.accessOnThumbLoaded(activity, id, err, type, image);
            }
        });
    }

    /**
     * Progress is ignored; rows only react to the finished load.
     */
    @Override
    public void onProgress(String name, int progress, int total) {
    }
}
