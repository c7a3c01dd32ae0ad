/*
 * Starts event post loading unless a load is running; in that case it sets the photo-copying flag
 * instead, which EventUploadTask's finish step reads to start another pass.
 */
package unnamed;

import com.dw.btime.shopping.engine.EventUploader;

public class EventUploadKickoff implements Runnable {
    final EventUploader uploader;

    public EventUploadKickoff(EventUploader uploader) {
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
