/*
 * Resets the main tab's badges after a successful refresh message; failed messages are ignored.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.util.Utils;

public class MainTabRefreshListener implements BTMessageLooper.OnMessageListener {
    final MainTabActivity activity;

    public MainTabRefreshListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (MainTabActivity.isMessageOK(msg)) {
            // Order of updates: qbb6 count to 0, buy count, message count read from Utils, the
            // activity's own counts, then the more count with false.
            activity.setQbb6Count(0);
            activity.setBuyCount();
            int count = Utils.getMsgCount();
            activity.setMsgCount(count);
            MainTabActivity.refreshCountsOf(activity);
            activity.setMoreCount(false);
        }
    }
}
