/*
 * Reports a failed create step for an upload. If the app is in the foreground, it sends
 * MSG.EVENT.UPLOAD.CREATE.TEMP.FAIL with arg1 0. Otherwise it shows a system notification with the
 * str_upload_create_temp_fail text.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.EventUploader;
import com.dw.btime.shopping.util.Utils;

public class UploadFailNotifyRunnable implements Runnable {
    final EventUploader eventUploader;
    public UploadFailNotifyRunnable(EventUploader eventUploader1) {
        super();
        eventUploader = eventUploader1;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.arg1 = 0;
        // The message is built before the check but is sent only in the foreground branch.
        if (Utils.isAppResume(EventUploader.getContext(eventUploader))) {
            BTEngine.singleton().getMessageLooper().sendMessage("MSG.EVENT.UPLOAD.CREATE.TEMP.FAIL", msg);
        } else {
            String content = EventUploader.getContext(eventUploader).getResources().getString(R.string.str_upload_create_temp_fail);
            // The values 1000 and 0L are passed to the notify manager unchanged.
            BTEngine.singleton().getNotifyMgr().showUploadFailNotification(EventUploader.getContext(eventUploader), 1000, content, 0L);
        }
    }
}
