/*
 * Runs on the UI thread to forward a download's error code and path to
 * BaseActivity.handleDownloadResult with the final flag true; otherwise it matches
 * BaseDownloadFailureRunnable.
 */
package unnamed;

import com.dw.btime.shopping.BaseActivity;

class BaseDownloadSuccessRunnable implements Runnable {
    final BaseDownloadListener listener;
    private final int errorCode;
    private final String path;

    BaseDownloadSuccessRunnable(BaseDownloadListener listener, int errorCode, String aPath) {
        this.listener = listener;
        this.errorCode = errorCode;
        this.path = aPath;
    }

    @Override
    public void run() {
        BaseActivity.handleDownloadResult(this.listener.activity, this.errorCode, this.path, true);
    }
}
