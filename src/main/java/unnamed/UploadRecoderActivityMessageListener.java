/*
 * Handles an engine message about one activity on UploadRecoderActivity: success refreshes the
 * list item for the message's "actid", an error shows an error unless the screen is paused.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.UploadRecoderActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class UploadRecoderActivityMessageListener implements OnMessageListener
{
    final UploadRecoderActivity recoderActivity;
    
    public UploadRecoderActivityMessageListener(final UploadRecoderActivity recoderActivity) {
        this.recoderActivity = recoderActivity;
    }
    
    @Override
    public void onMessage(final Message message) {
        if (UploadRecoderActivity.isMessageOK(message)) {
            // A missing "actid" reads as 0 and is passed on as such.
            UploadRecoderActivity.refreshActivityItem(this.recoderActivity, message.getData().getLong("actid", 0L));
        }
        else if (UploadRecoderActivity.isMessageError(message) && !this.recoderActivity.mPause) {
            CommonUI.showError(this.recoderActivity, message.arg1);
        }
        // Runs after either branch, and also for messages that are neither OK nor an error.
        UploadRecoderActivity.refreshFooterVisibility(this.recoderActivity);
    }
}
