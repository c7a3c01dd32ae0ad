/*
 * Handles a like reply for one post: on success or error 15004 it marks every matching post item
 * in the activity's list as liked and refreshes the list once; other errors are shown as messages
 * unless the activity is paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.event.EventPostListBaseActivity;
import com.dw.btime.shopping.event.view.EventPostListItem;
import com.dw.btime.shopping.view.Common;

public class EventPostLikeListener2 implements BTMessageLooper.OnMessageListener {
    final  EventPostListBaseActivity activity;

    public EventPostLikeListener2(EventPostListBaseActivity activity) {
        this.activity = activity;
    }
    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        // A missing id reads as 0, which matches only an item whose pid is 0.
        long postId = bundle.getLong("event_post_id", 0);
        // error 15004 still marks the post as liked, without raising the count
        if (EventPostListBaseActivity.isMessageOK(msg) ||
                msg.arg1 == 15004) {
            boolean changed = false;
            if (activity.mItems != null) {
                int size = activity.mItems.size();
                // The loop does not break, so duplicate entries of the same post are all updated.
                for (int i = 0; i < size; i++) {
                    Common.Item item = (Common.Item) activity.mItems.get(i);
                    // Only items of type 0 are cast to EventPostListItem; other item types are
                    // skipped.
                    if (item.type == 0) {
                        EventPostListItem postItem = (EventPostListItem) activity.mItems.get(i);
                        if (postItem.pid == postId) {
                            if (EventPostListBaseActivity.isMessageOK(msg))
                                postItem.likeNum++;
                            postItem.liked = true;
                            changed = true;
                        }
                    }
                }
            }
            // notifyChangedIfNeed runs only if an item matched, so a reply for a post not in the
            // list leaves the view alone.
            if (changed)
                activity.notifyChangedIfNeed(true);
        } else if (!activity.mPause) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
