/*
 * Applies a post status change from a message to the first matching post item in the activity's
 * list. If the activity is paused the change is only flagged through mDataChanged; otherwise the
 * list is refreshed at once.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.event.EventPostListBaseActivity;
import com.dw.btime.shopping.event.view.EventPostListItem;
import com.dw.btime.shopping.view.Common;

public class EventPostStatusListener implements BTMessageLooper.OnMessageListener {
    final  EventPostListBaseActivity activity;

    public EventPostStatusListener(EventPostListBaseActivity activity) {
        this.activity = activity;
    }
    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        long postId = bundle.getLong("event_post_id", 0);
        int status = bundle.getInt("status", 0);
        // With no item list there is nothing to update.
        if (activity.mItems == null)
            return;
        int size = activity.mItems.size();
        for (int i = 0; i < size; i++) {
            Common.Item item = (Common.Item) activity.mItems.get(i);
            // Only items of type 0 are cast to post items; others are skipped.
            if (item.type == 0) {
                EventPostListItem postItem = (EventPostListItem) activity.mItems.get(i);
                if (postItem.pid == postId) {
                    postItem.postState = status;
                    if (activity.mPause) {
                        activity.mDataChanged = true;
                    } else {
                        activity.notifyChangedIfNeed(true);
                    }
                    // Unlike the like handler, only the first match is updated.
                    break;
                }
            }
        }
    }
}
