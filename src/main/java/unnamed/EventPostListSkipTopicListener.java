/*
 * Handles the reply to a topic request: it ends the loading state, and on success posts an
 * EventPostListSkipTopicTask to the activity's handler to apply the topic. On failure it shows the
 * error if the network is up or the list has items, otherwise shows the empty view and hides the
 * header.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.util.Utils;

public class EventPostListSkipTopicListener implements BTMessageLooper.OnMessageListener {
    final  EventPostListActivity activity;

    public EventPostListSkipTopicListener(EventPostListActivity activity) {
        this.activity = activity;
    }
    public void onMessage(Message msg) {
        EventPostListActivity.onLoadFinishedFrom(activity);
        if (EventPostListActivity.isMessageOK(msg)) {
            if (activity.mHandler != null)
                activity.mHandler.post(new EventPostListSkipTopicTask(this));
        } else {
            if (Utils.networkIsAvailable(activity) || (activity.mItems != null && !activity.mItems.isEmpty())) {
                CommonUI.showError(activity, msg.arg1);
            } else {
                activity.setEmptyVisible(true, true);
                EventPostListActivity.setHeaderVisibleFrom(activity,false);
            }
        }
    }
}
