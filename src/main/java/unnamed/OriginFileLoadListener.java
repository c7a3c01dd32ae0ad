/*
 * Handles the reply to the file-data request. A reply is handled only when its requestId equals
 * the activity's current request id and that id is nonzero, so an activity id of 0 drops every
 * reply. On a match, showToolbar is called with false. On success the file data is stored, the
 * play button refreshed and a bitmap load posted to the UI thread; on failure the error is shown.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.OriginFileActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class OriginFileLoadListener implements BTMessageLooper.OnMessageListener {
    final OriginFileActivity activity;

    public OriginFileLoadListener(OriginFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        int requestId = data.getInt("requestId", 0);
        if (OriginFileActivity.getRequestId(activity) != 0 && OriginFileActivity.getRequestId(activity) == requestId) {
            OriginFileActivity.showToolbar(activity, false);
            if (OriginFileActivity.isMessageOK(msg)) {
                FileDataRes fileDataRes = (FileDataRes) msg.obj;
                if (fileDataRes != null) {
                    OriginFileActivity.setFileData(activity, fileDataRes.getFileData());
                }
                OriginFileActivity.refreshPlayButton(activity);
                activity.runOnUiThread(new OriginFileBitmapRunnable(this));
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
