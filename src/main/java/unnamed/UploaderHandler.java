/*
 * Handles the uploader's messages: what 1 calls the notify manager's cancelAll with the uploader's
 * context and 1000, and any other what is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.engine.ActivityUploader;
import com.dw.btime.shopping.engine.BTEngine;

public class UploaderHandler extends Handler {
    final ActivityUploader uploader;

    public UploaderHandler(ActivityUploader uploader) {
        this.uploader = uploader;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                BTEngine.singleton().getNotifyMgr().cancelAll(ActivityUploader.getContext(this.uploader), 1000);
                return;
            default:
                return;
        }
    }
}
