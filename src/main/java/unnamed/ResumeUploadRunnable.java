package unnamed;

import com.dw.btime.shopping.engine.PregnantUploader;

/**
 * Resumes uploading without starting a second upload run.
 */
public class ResumeUploadRunnable implements Runnable {
    final PregnantUploader uploader;

    public ResumeUploadRunnable(PregnantUploader pregnantUploader) {
        this.uploader = pregnantUploader;
    }

    @Override
    public void run() {
        // Start now, or mark for another pass if an upload is already running
        if (!PregnantUploader.isUploading(uploader)) {
            PregnantUploader.startUpload(uploader);
        } else {
            PregnantUploader.setReuploadNeeded(uploader, true);
        }
    }
}
