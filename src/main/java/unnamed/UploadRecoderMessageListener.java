/*
 * Handles an engine message that pairs a local activity id with an activity id: success replaces
 * the local list item, an error shows an error unless paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.UploadRecoderActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class UploadRecoderMessageListener implements OnMessageListener
{
    final UploadRecoderActivity recoderActivity;
    
    public UploadRecoderMessageListener(final UploadRecoderActivity recoderActivity) {
        this.recoderActivity = recoderActivity;
    }
    
    @Override
    public void onMessage(final Message message) {
        if (UploadRecoderActivity.isMessageOK(message)) {
            final Bundle data = message.getData();
            // "lactid" selects the local item and "actid" is the id it is replaced with; either
            // reads 0 when missing.
            final long long1 = data.getLong("lactid", 0L);
            UploadRecoderActivity.replaceLocalItem(this.recoderActivity, long1, data.getLong("actid", 0L));
        }
        else if (UploadRecoderActivity.isMessageError(message) && !this.recoderActivity.mPause) {
            CommonUI.showError(this.recoderActivity, message.arg1);
        }
        // Runs for every message, whatever its outcome.
        UploadRecoderActivity.refreshFooterVisibility(this.recoderActivity);
    }
}
