/*
 * Reports that creating the temporary upload failed. If the app is in the foreground and a retry
 * was asked for, it posts a message with arg1 0 on the engine's message looper. Otherwise it shows
 * a system upload-fail notification with the fixed value 1000 and baby id 0.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.ActivityUploader;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

public class ActivityUploadFailRunnable implements Runnable {
    final ActivityUploader uploader;

    private final boolean retry;

    public ActivityUploadFailRunnable(ActivityUploader uploader, boolean retry) {
        this.uploader = uploader;
        this.retry = retry;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.arg1 = 0;
        // Both conditions must hold for the in-app message; with retry false the notification is
        // shown even while the app is in the foreground.
        if (Utils.isAppResume(ActivityUploader.getContext(uploader)) && retry) {
            BTEngine.singleton().getMessageLooper().sendMessage("MSG.ACTIVITY.UPLOAD.CREATE.TEMP.FAIL", msg);
        } else {
            String title = ActivityUploader.getContext(uploader).getResources().getString(R.string.str_upload_create_temp_fail);
            BTEngine.singleton().getNotifyMgr().showUploadFailNotification(
                    ActivityUploader.getContext(uploader), 1000, title, 0L);
        }
    }
}
