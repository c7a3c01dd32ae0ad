/*
 * Handles the reply to a load request on the video screen. The wait dialog is hidden first on
 * every path. Success closes the screen; failure shows the error for the code in arg1 and leaves
 * the screen open.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.media.VideoActivity;

public class VideoLoadListener implements BTMessageLooper.OnMessageListener {
    final VideoActivity activity;

    public VideoLoadListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (VideoActivity.isMessageOK(msg)) {
            activity.finish();
        } else {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
