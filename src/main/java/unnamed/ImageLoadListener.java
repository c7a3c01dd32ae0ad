/*
 * Image-loader callback bound to one care item id and list position. When a load finishes, it
 * forwards the status and bitmap to the care screen.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCare;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class ImageLoadListener implements ImageLoader.OnLoadedListener {
    final PgntPrenatalCare care;

    private final long id;
    private final int position;

    public ImageLoadListener(PgntPrenatalCare care, long id, int position) {
        this.care = care;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onLoad(Object key, String url, int status, Bitmap bitmap) {
        // Posts the result as a PrenatalBitmapTask on the UI thread, where list views may be
        // changed.
        care.runOnUiThread(new PrenatalBitmapTask(this, id, position, status, bitmap));
    }

    @Override
    public void onProgress(String url, int bytesRead, int totalBytes) {
    }
}
