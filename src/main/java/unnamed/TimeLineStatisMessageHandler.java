/*
 * Handles the reply to the statistics request. A reply is used only when its nonzero "requestId"
 * matches the current statistics request. The state is reset either way; then success reloads the
 * stat items, and an error shows the arg1 code unless the screen is paused.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineStatisActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class TimeLineStatisMessageHandler implements OnMessageListener {
    final TimeLineStatisActivity activity;

    public TimeLineStatisMessageHandler(TimeLineStatisActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        int reqId = msg.getData().getInt("requestId", 0);
        if (reqId != 0 && reqId == TimeLineStatisActivity.getStatisRequestId(this.activity)) {
            TimeLineStatisActivity.showState(this.activity, 0, false);
            if (TimeLineStatisActivity.isMessageOK(msg)) {
                TimeLineStatisActivity.loadStatItems(this.activity);
            } else if (TimeLineStatisActivity.isMessageError(msg) && !TimeLineStatisActivity.isPaused(this.activity)) {
                CommonUI.showError(this.activity, msg.arg1);
            }
        }
    }
}
