/*
 * Runs on the UI thread to forward a download's error code and path to
 * BaseActivity.handleDownloadResult with the final flag false; BaseDownloadSuccessRunnable does
 * the same with true.
 */
package unnamed;

import com.dw.btime.shopping.BaseActivity;

class BaseDownloadFailureRunnable implements Runnable {
    final BaseDownloadFailureListener listener;
    private final int errorCode;
    private final String path;

    BaseDownloadFailureRunnable(BaseDownloadFailureListener listener, int errorCode, String aPath) {
        this.listener = listener;
        this.errorCode = errorCode;
        this.path = aPath;
    }

    @Override
    public void run() {
        BaseActivity.handleDownloadResult(this.listener.activity, this.errorCode, this.path, false);
    }
}
