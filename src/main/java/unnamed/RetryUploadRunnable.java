/*
 * Starts an upload pass if none is running. Otherwise it sets the re-upload flag, which
 * CareDataUploadTask checks when its current pass ends in order to start another.
 */
package unnamed;

import com.dw.btime.shopping.engine.PregnantUploader;

public class RetryUploadRunnable implements Runnable {
    final PregnantUploader uploader;

    public RetryUploadRunnable(PregnantUploader pregnantUploader) {
        this.uploader = pregnantUploader;
    }

    @Override
    public void run() {
        if (!PregnantUploader.isUploading(uploader)) {
            PregnantUploader.startUpload(uploader);
        } else {
            PregnantUploader.setReuploadNeeded(uploader, true);
        }
    }
}
