/*
 * Receives the result of a file download and reposts it to the UI thread. There
 * BaseDownloadFailureRunnable calls BaseActivity.handleDownloadResult with a final flag of false.
 * The bitmap and URL are not used, and progress is ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.DownloadFileThread;
import android.graphics.Bitmap;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.engine.DownloadFileThread.OnDownloadListener;

public class BaseDownloadFailureListener implements DownloadFileThread.OnDownloadListener {
    final BaseActivity activity;

    public BaseDownloadFailureListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(int errorCode, Bitmap bmp, String aUrl, String aPath) {
        // Only the error code and local path travel to the UI thread.
        this.activity.runOnUiThread(new BaseDownloadFailureRunnable(this, errorCode, aPath));
    }

    @Override
    public void onProgress(String aUrl, String aPath, int progress, int size) {
    }
}
