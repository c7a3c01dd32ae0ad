/*
 * Handles a reply carrying a local id, lactid, and an activity id, actid, for FirstTimeActivity.
 * On success both ids, each 0 when absent, go to updateLocalActivity. Errors show the code in arg1
 * only while the screen is not paused, and other replies are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class FirstTimeLatestActiListener implements BTMessageLooper.OnMessageListener {
    final FirstTimeActivity activity;

    public FirstTimeLatestActiListener(FirstTimeActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        if (FirstTimeActivity.isMessageOK(msg)) {
            Bundle data = msg.getData();
            FirstTimeActivity.updateLocalActivity(activity, data.getLong("lactid", 0L), data.getLong("actid", 0L));
        } else if (FirstTimeActivity.isMessageError(msg) && !FirstTimeActivity.isPaused(activity)) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
