/*
 * Handles the engine reply for a timeline request: the wait dialog is always hidden, success
 * either finishes the screen when opened from a message or selects mCurBid on the main tab, and
 * failure shows an error.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class TimeLineMessageListener implements OnMessageListener {
	final TimeLineActivity activity;

	public TimeLineMessageListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        activity.hideWaitDialog();
        if (TimeLineActivity.isMessageOK(message)) {
            if (TimeLineActivity.isFromMsg(this.activity)) {
                this.activity.finish();
                return;
            }
            if (TimeLineActivity.getMainTab(this.activity) != null) {
                TimeLineActivity.getMainTab(this.activity).onSelected(this.activity.mCurBid);
            }
        } else {
            // Unlike most listeners here, the error is shown even while paused, and its text comes
            // from getErrorInfo rather than arg1.
            CommonUI.showError(this.activity, this.activity.getErrorInfo(message));
        }
    }
}
