/*
 * Handler tied to the looper of the thread that creates it. Message what 1 calls the notify
 * manager's cancelAll with the uploader's context and 1000. Every other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.PregnantUploader;

public class UploadNotifyHandler extends Handler {
    final PregnantUploader uploader;

    public UploadNotifyHandler(PregnantUploader uploader) {
        super();
              this.uploader =  uploader;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                BTEngine.singleton().getNotifyMgr().cancelAll(PregnantUploader.getContext(uploader), 1000);
                break;
            default:
        }
    }
}
