/*
 * Cover image loader callback that ignores progress. It hands every finished load to
 * AlbumBlurRunnable through runOnUiThread, so view changes happen on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

public class AlbumImageLoadListener2 implements ImageLoader.OnLoadedListener {
    final TreasuryAlbumActivity activity;

    public AlbumImageLoadListener2(TreasuryAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String url, int loaded, int total) {
    }

    @Override
    public void onLoad(Object data, String url, int errorCode, Bitmap bitmap) {
        // errorCode is not checked. A null bitmap is passed along as it is, and AlbumBlurRunnable
        // then shows placeholders.
        this.activity.runOnUiThread(new AlbumBlurRunnable(this, bitmap));
    }
}
