/*
 * Handles the engine's reply for an updated activity: on success it passes both ids from the
 * Bundle to updateActivityItem and refreshes the upload state, and on error it shows the code in
 * arg1 unless paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class ActivityUpdateListener implements OnMessageListener {
	final TimeLineActivity activity;

	public ActivityUpdateListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        if (TimeLineActivity.isMessageOK(message)) {
            Bundle arg = message.getData();
            // Both "lactid" and "actid" default to 0 when absent, and those zeros are passed on
            // unchanged.
            long lActId = arg.getLong("lactid", 0);
            long actid = arg.getLong("actid", 0);
            TimeLineActivity.updateActivityItem(this.activity, lActId, actid);
            TimeLineActivity.refreshUploadState(this.activity);
        } else if (TimeLineActivity.isMessageError(message) && !this.activity.mPause) {
            CommonUI.showError(this.activity, message.arg1);
        }
    }
}
