/*
 * Completes a request the timeline started, whose id is kept in mDataAskRequestId. A matching
 * reply closes the wait dialog; success stores the current time as the last push-other time for
 * mCurBid, refreshes the timeline items and shows a common alert.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class PushOtherMessageListener implements OnMessageListener {
	final TimeLineActivity activity;

	public PushOtherMessageListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        int requestId = 0;
        Bundle arg = message.getData();
        if (arg != null) {
            requestId = arg.getInt("requestId", 0);
        }
        // A missing Bundle or key gives requestId 0, which never matches, so replies to other
        // requests are ignored.
        if (requestId != 0 && requestId == this.activity.mDataAskRequestId) {
            this.activity.hideWaitDialog();
            if (TimeLineActivity.isMessageOK(message)) {
                BTEngine.singleton().getConfig().updateLastPushOtherTime(this.activity.mCurBid, System.currentTimeMillis());
                TimeLineActivity.refreshTimelineItems(this.activity, false);
                TimeLineActivity.showCommonAlert(this.activity);
            } else if (!this.activity.mPause) {
                CommonUI.showError(this.activity, message.arg1);
            }
        }
    }
}
