/*
 * Starts an upload run when the uploader is idle; if a run is already going, it sets the pending
 * flag so that ActivityUploadTask.finishUpload starts another run afterwards.
 */
package unnamed;

import com.dw.btime.shopping.engine.ActivityUploader;

public class ActivityUploadResumeRunnable implements Runnable {
    final ActivityUploader uploader;

    public ActivityUploadResumeRunnable(ActivityUploader uploader) {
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
