/*
 * When run, either sets the uploader busy, if it is paused, or calls PregnantUploader.startUpload.
 */
package unnamed;

import com.dw.btime.shopping.engine.PregnantUploader;

public class UploadRetryRunnable implements Runnable {
    final PregnantUploader uploader;

    public UploadRetryRunnable(PregnantUploader uploader) {
           this.uploader = uploader;
    }

    public void run() {
        if (PregnantUploader.isPaused(uploader)) {
            PregnantUploader.setBusy(uploader,true);
        } else {
            PregnantUploader.startUpload(uploader);
        }
    }
}
