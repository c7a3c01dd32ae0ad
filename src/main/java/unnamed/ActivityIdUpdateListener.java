/*
 * Reacts to an engine message about one activity: on success it reads the id from the Bundle,
 * swaps the matching timeline item and refreshes the upload state; on error it shows the code
 * carried in arg1.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class ActivityIdUpdateListener implements OnMessageListener {
	final TimeLineActivity activity;

	public ActivityIdUpdateListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        if (TimeLineActivity.isMessageOK(message)) {
            Bundle arg = message.getData();
            // A missing "actid" key yields 0, and that 0 is still passed on to
            // replaceActivityItem.
            long actId = arg.getLong("actid", 0);
            TimeLineActivity.replaceActivityItem(this.activity, actId);
            TimeLineActivity.refreshUploadState(this.activity);
        } else if (TimeLineActivity.isMessageError(message) && !this.activity.mPause) {
            CommonUI.showError(this.activity, message.arg1);
        }
    }
}
