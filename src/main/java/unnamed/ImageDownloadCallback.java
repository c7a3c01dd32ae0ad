package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;

/**
 * Caches the item's picture for sharing. When the download ends, the wait dialog is hidden, the
 * local path is kept, and a share waiting for the picture (shareType other than -1) is resumed.
 */
public class ImageDownloadCallback implements ImageLoader.OnLoadedListener {
    final TreasuryWebActivity activity;
    private final String localPath;
    private final int shareType;

    public ImageDownloadCallback(TreasuryWebActivity a, String localPath, int shareType) {
        activity = a;
        this.localPath = localPath;
        this.shareType = shareType;
    }

    @Override
    public void onProgress(String uri, int current, int total) {
    }

    @Override
    public void onLoad(Object objTag, String url, int result, Bitmap bitmap) {
        // Runs on the loader thread; the views are touched on the UI thread.
        activity.runOnUiThread(new ImageLoadedTask(this, result, localPath, shareType));
    }
}
