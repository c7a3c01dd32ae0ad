/*
 * Loads event posts when no load is running; during a load it only sets the photo-copying flag,
 * which makes EventUploadTask start another pass when it finishes.
 */
package unnamed;

import com.dw.btime.shopping.engine.EventUploader;

public class EventUploadRetry implements Runnable {
    final EventUploader uploader;

    public EventUploadRetry(EventUploader uploader) {
        this.uploader = uploader;
    }

    public void run() {
        if (!EventUploader.isLoading(uploader)) {
            EventUploader.accessLoadPosts(uploader);
        } else {
            EventUploader.setPhotoCopying(uploader, true);
        }
    }
}
