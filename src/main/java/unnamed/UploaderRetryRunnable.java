/*
 * When run, starts the uploader's sync, unless sync is disabled; then it only sets the uploader's
 * deferred flag to true.
 */
package unnamed;

import com.dw.btime.shopping.engine.ActivityUploader;

public class UploaderRetryRunnable implements Runnable {
    final ActivityUploader uploader;

    public UploaderRetryRunnable(ActivityUploader uploader) {
        this.uploader = uploader;
    }

    public void run() {
        if (ActivityUploader.isSyncDisabled(this.uploader)) {
            ActivityUploader.setDeferred(this.uploader, true);
        } else {
            ActivityUploader.runStartSync(this.uploader);
        }
    }
}
