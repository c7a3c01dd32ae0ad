/*
 * Packages one upload progress sample (total bytes, bytes sent and scale) into a message bundle
 * and posts it on the engine's message looper. The file being uploaded goes in msg.obj.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.ActivityUploader;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.LocalFileData;

public class ActivityUploadProgressRunnable implements Runnable {
    final ActivityUploader uploader;

    private final LocalFileData file;
    private final long total;
    private final long uploadedSize;
    private final float scale;
    /**
     * Selects both the action name and the bundle key for ownerId: actid for a pre-activity
     * upload, bid otherwise.
     */
    private final boolean preActivity;
    private final long ownerId;

    public ActivityUploadProgressRunnable(
            ActivityUploader uploader, LocalFileData file, long total,
            long uploadedSize, float scale, boolean preActivity, long ownerId) {
        this.uploader = uploader;
        this.file = file;
        this.total = total;
        this.uploadedSize = uploadedSize;
        this.scale = scale;
        this.preActivity = preActivity;
        this.ownerId = ownerId;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.obj = file;
        Bundle data = msg.getData();
        data.putLong("upload_progress_total", total);
        data.putLong("upload_progress_uploaded_size", uploadedSize);
        data.putFloat("upload_progress_scale", scale);
        String action;
        // With preActivity true the listener receives the id under "actid" on the PRE.ACT action;
        // with false it receives it under "bid" on the plain progress action.
        if (preActivity) {
            action = "MSG.ACTIVITY.UPLOAD.PROGRESS.PRE.ACT";
            data.putLong("actid", ownerId);
        } else {
            action = "MSG.ACTIVITY.UPLOAD.PROGRESS";
            data.putLong("bid", ownerId);
        }
        BTEngine.singleton().getMessageLooper().sendMessage(action, msg);
    }
}
