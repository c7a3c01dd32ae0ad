/*
 * Same logic as the resume runnable: it starts a run if the uploader is idle, or otherwise sets
 * the pending flag that finishUpload checks before starting a follow-up run.
 */
package unnamed;

import com.dw.btime.shopping.engine.ActivityUploader;

public class ActivityUploadRetryRunnable implements Runnable {
    final ActivityUploader uploader;

    public ActivityUploadRetryRunnable(ActivityUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        if (!ActivityUploader.isUploading(uploader)) {
            ActivityUploader.runStartSync(uploader);
        } else {
            ActivityUploader.setPendingUpload(uploader, true);
        }
    }
}
