/*
 * Runnable that reports one event-upload progress step by posting a message to the engine's
 * message looper. The file, byte counts, event post id and progress scale are fixed when the
 * object is built, so each instance carries a snapshot and reports those values whenever it runs,
 * not live ones.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.EventUploader;
import com.dw.btime.shopping.engine.LocalFileData;

public class EventProgressNotifier implements Runnable {
    private final LocalFileData fileData;
    private final long totalSize;
    private final long uploadedSize;
    private final long eventPostId;
    private final float progressScale;
    final EventUploader uploader;

    public EventProgressNotifier(EventUploader uploader,
                                 LocalFileData fileData,
                                 long totalSize,
                                 long uploadedSize,
                                 long eventPostId,
                                 float progressScale) {
        this.uploader = uploader;
        this.fileData = fileData;
        this.totalSize = totalSize;
        this.uploadedSize = uploadedSize;
        this.eventPostId = eventPostId;
        this.progressScale = progressScale;
    }

    public void run() {
        // Message.obtain takes a message from Android's pool; the LocalFileData travels as obj and
        // the numbers go in the message's data Bundle, which getData creates if absent.
        final android.os.Message localMessage = android.os.Message.obtain();
        localMessage.obj = this.fileData;
        final android.os.Bundle localBundle = localMessage.getData();
        localBundle.putLong("upload_progress_total", this.totalSize);
        localBundle.putLong("upload_progress_uploaded_size", this.uploadedSize);
        localBundle.putLong("event_post_id", this.eventPostId);
        localBundle.putFloat("upload_progress_scale", this.progressScale);
        BTEngine.singleton().getMessageLooper().sendMessage("MSG.EVENT.UPLOAD.PROGRESS", localMessage);
    }
}
