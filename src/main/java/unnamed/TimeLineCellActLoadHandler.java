/*
 * Reacts to the reply for loading one activity. On success it refreshes that activity's entry
 * using the "actid" from the message data (0 when missing). On error it shows the code from arg1,
 * unless the screen is paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineCellActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class TimeLineCellActLoadHandler implements OnMessageListener {
    final TimeLineCellActivity activity;

    public TimeLineCellActLoadHandler(TimeLineCellActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        if (TimeLineCellActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            long actId = bundle.getLong("actid", 0);
            TimeLineCellActivity.refreshActivityItem(this.activity, actId);
        } else if (TimeLineCellActivity.isMessageError(msg) && !this.activity.mPause) {
            // No error is shown while the screen is paused.
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
