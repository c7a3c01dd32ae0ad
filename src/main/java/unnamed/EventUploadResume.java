/*
 * Same check as the kickoff runnable: loads event posts when idle, otherwise sets the
 * photo-copying flag so EventUploadTask loads again after its current run.
 */
package unnamed;

import com.dw.btime.shopping.engine.EventUploader;

public class EventUploadResume implements Runnable {
    final EventUploader uploader;

    public EventUploadResume(EventUploader uploader) {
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
