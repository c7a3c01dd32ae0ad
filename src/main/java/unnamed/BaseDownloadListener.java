/*
 * Works like BaseDownloadFailureListener except that it hands the result to
 * BaseDownloadSuccessRunnable, so handleDownloadResult receives true as its last argument; which
 * listener is registered decides that flag.
 */
package unnamed;

import com.dw.btime.shopping.engine.DownloadFileThread;
import android.graphics.Bitmap;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.engine.DownloadFileThread.OnDownloadListener;

public class BaseDownloadListener implements DownloadFileThread.OnDownloadListener {
    final BaseActivity activity;

    public BaseDownloadListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(int errorCode, Bitmap bmp, String aUrl, String aPath) {
        // The error code is forwarded unchanged, so the UI-thread handler still sees any failure
        // reported to this listener.
        this.activity.runOnUiThread(new BaseDownloadSuccessRunnable(this, errorCode, aPath));
    }

    @Override
    public void onProgress(String aUrl, String aPath, int progress, int size) {
    }
}
