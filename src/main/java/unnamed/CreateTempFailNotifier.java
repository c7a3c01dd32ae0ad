/*
 * Reports a failure to create the temp area. When the app is in the foreground and notifyOnFail is
 * set, it sends "MSG.CAREDATA.UPLOAD.CREATE.TEMP.FAIL" with arg1 0 on the engine's message looper;
 * otherwise it only loads the matching failure string from resources.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.PregnantUploader;
import com.dw.btime.shopping.util.Utils;

public class CreateTempFailNotifier implements Runnable {
    final PregnantUploader uploader;
    private final boolean notifyOnFail;

    public CreateTempFailNotifier(PregnantUploader uploader, boolean needNotice) {
        this.uploader = uploader;
        this.notifyOnFail = needNotice;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.arg1 = 0;
        if (Utils.isAppResume(PregnantUploader.getContext(uploader)) && notifyOnFail) {
            BTEngine.singleton().getMessageLooper().sendMessage("MSG.CAREDATA.UPLOAD.CREATE.TEMP.FAIL", msg);
        }else {
            PregnantUploader.getContext(uploader).getResources().getString(R.string.str_upload_create_temp_fail);
        }
    }
}
