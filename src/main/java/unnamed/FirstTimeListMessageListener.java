/*
 * Handles the reply to a first-time list request for FirstTimeActivity. The pull-to-refresh header
 * is closed on every message unless the list view is in state 3. Only replies whose requestId is
 * non-zero and equals the activity's current request are acted on. A refresh reply rebuilds the
 * items, or flags a reload while paused, and a page reply is appended with a has-more flag. An
 * error rebuilds the items and shows the code in arg1 unless the screen is paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

public class FirstTimeListMessageListener implements BTMessageLooper.OnMessageListener {
    final FirstTimeActivity activity;

    public FirstTimeListMessageListener(FirstTimeActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        boolean z = true;
        // This runs before the requestId check, so even a stale reply stops the refresh animation.
        if (!(FirstTimeActivity.getListView(activity) == null || FirstTimeActivity.getListView(activity).getState() == 3)) {
            FirstTimeActivity.getListView(activity).onRefreshComplete();
        }
        Bundle data = msg.getData();
        int responseId = data.getInt("requestId", 0);
        if (responseId != 0 && responseId == FirstTimeActivity.getRequestResult(activity)) {
            FirstTimeActivity.setRefreshing(activity, false);
            if (FirstTimeActivity.isMessageOK(msg)) {
                boolean refresh = data.getBoolean("refresh", false);
                int count = data.getInt("count", 0);
                if (refresh) {
                    if (FirstTimeActivity.isPaused(activity)) {
                        FirstTimeActivity.setReloadPending(activity, true);
                        return;
                    } else {
                        FirstTimeActivity.rebuildItems(activity);
                        return;
                    }
                }
                List<Activity> list = ((ActivityListRes) msg.obj).getList();
                // Without a list or network, more items are still assumed to exist
                if (FirstTimeActivity.isMessageOK(msg) && list != null && Utils.networkIsAvailable(activity)) {
                    // e.g. count 20 with 20 returned keeps more true, while 15 returned sets it
                    // false.
                    z = list.size() >= count;
                }
                FirstTimeActivity.loadActivities(activity, list, z);
            } else {
                FirstTimeActivity.rebuildItems(activity);
                if (!FirstTimeActivity.isPaused(activity)) {
                    CommonUI.showError(activity, msg.arg1);
                }
            }
        }
    }
}
