/*
 * Handles the reply to removing an activity in FirstTimeActivity. On success the message's actid,
 * which is 0 when absent, goes to replaceActivityItem to update the list. Errors show the code in
 * arg1 only while the screen is not paused, and other replies are ignored.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class FirstTimeActiRemoveListener implements BTMessageLooper.OnMessageListener {
    final FirstTimeActivity activity;

    public FirstTimeActiRemoveListener(FirstTimeActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        if (FirstTimeActivity.isMessageOK(msg)) {
            FirstTimeActivity.replaceActivityItem(activity, msg.getData().getLong("actid", 0L));
        } else if (FirstTimeActivity.isMessageError(msg) && !FirstTimeActivity.isPaused(activity)) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
