/*
 * Receives a finished image load and hands it to the main activity. It carries the baby id and
 * type given at construction, so the activity can tell which item the bitmap belongs to.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class MainBabyImageListener implements OnLoadedListener {
    final PgntMainActivity page;

    public MainBabyImageListener(PgntMainActivity activity, long babyId, int type) {
        page = activity;
        this.babyId = babyId;
        this.type = type;
    }

    private final long babyId;
    private final int type;

    @Override
    public void onProgress(String key, int loaded, int total) {
    }

    @Override
    public void onLoad(Object tag, String key, int width, final Bitmap bitmap) {
        // Posting through runOnUiThread keeps the view update on the UI thread, whichever thread
        // calls onLoad.
        page.runOnUiThread(new MainBabyImageUiTask(this, babyId, width, type, bitmap));
    }
}
