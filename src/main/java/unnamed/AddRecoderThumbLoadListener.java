/*
 * Image-loader callback for an AddRecoder screen: it ignores progress, and each finished load
 * wraps the bitmap in an ImageLoadRunnable that runs on the activity's UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.engine.ImageLoader;

/**
 * Receives the video thumbnail of the record being edited and hands it to the UI thread.
 */
public class AddRecoderThumbLoadListener implements ImageLoader.OnLoadedListener {
    final AddRecoder recorder;

    public AddRecoderThumbLoadListener(AddRecoder r) {
        this.recorder = r;
    }

    @Override
    public void onProgress(String url, int current, int total) {
    }

    @Override
    public void onLoad(Object tag, String url, int result, Bitmap bitmap) {
        // The url and result code are not passed on, so every load result, including a failed one,
        // posts a runnable with the bitmap the loader gave.
        recorder.runOnUiThread(new ImageLoadRunnable(this, bitmap));
    }
}
