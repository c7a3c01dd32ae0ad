/*
 * Image-load callback that carries a photo index and total. Only the instance whose index equals
 * the total starts Utils.matchPhoto for the activity, passing the total and the puzzle listener
 * along.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.util.Utils;

public class PuzzleLoadListener implements ImageLoader.OnLoadedListener {
    private final int photoIndex;
    private final int photoTotal;
    private final Activity activity;
    private final AgencySNS.onPuzzleImageListener listener;
    public PuzzleLoadListener(int photoIndex, int photoTotal, Activity activity
            , AgencySNS.onPuzzleImageListener listener) {
        this.photoIndex = photoIndex;
        this.photoTotal = photoTotal;
        this.activity = activity;
        this.listener = listener;
    }
    @Override
    public void onLoad(Object fileItem, String url, int errorCode, Bitmap bitmap) {
        // errorCode and bitmap are not checked, so matchPhoto runs once that load completes even
        // if it failed. Loads for any other index do nothing.
        if (photoIndex == photoTotal) {
            Utils.matchPhoto(activity, photoTotal, listener);
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(String url, int cur, int total) {

    }
}
