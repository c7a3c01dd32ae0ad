/*
 * Image loader callback for avatar images on the main activity. It ignores progress and, on load,
 * posts a MainImageUiTask so that the activity receives the bitmap, key, width and message flag on
 * the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class MainImageLoadListener implements OnLoadedListener {
    final PgntMainActivity page;

    public MainImageLoadListener(PgntMainActivity activity, boolean isMessage) {
        page = activity;
        this.isMessage = isMessage;
    }

    /**
     * Set at construction and passed along unchanged; the activity interprets it.
     */
    private final boolean isMessage;

    @Override
    public void onProgress(String key, int loaded, int total) {
    }

    @Override
    public void onLoad(Object tag, String key, final int width, final Bitmap bitmap) {
        page.runOnUiThread(new MainImageUiTask(this, width, bitmap, key, isMessage));
    }

}
