/*
 * Handles the result message of a post deletion for the event post list screen. On success it
 * removes the deleted post from the activity's shared item list and drops a type-2 item when no
 * post items remain. It then decrements the post count, refreshes the list now or marks it for a
 * later refresh if paused, toggles the empty view and clears the joined state. On error it shows
 * the error code, but only while the activity is not paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.event.view.EventPostListItem;
import com.dw.btime.shopping.view.Common;

public class EventPostDeleteResultListener implements BTMessageLooper.OnMessageListener {
    final EventPostListActivity activity;

    public EventPostDeleteResultListener(EventPostListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // The wait dialog is hidden first, whatever the result.
        activity.hideWaitDialog();
        if(EventPostListActivity.isMessageOK(msg)) {
            Bundle bl = msg.getData();
            // A message without this key yields post id 0.
            long postId = bl.getLong("event_post_id", 0L);
            if(activity.mItems != null){
                for(int i = 0; i < activity.mItems.size(); i++){
                    // Type 0 marks post items; only these are cast to EventPostListItem and
                    // compared by pid.
                    if(activity.mItems.get(i).type == 0){
                        EventPostListItem item = (EventPostListItem) activity.mItems.get(i);
                        if(item.pid == postId){
                            activity.mItems.remove(i);
                        }
                    }
                }
                boolean hasPost = false;
                for(int i = 0; i < activity.mItems.size(); i++){
                    Common.Item item = activity.mItems.get(i);
                    if(item != null && item.type == 0){
                        hasPost = true;
                        break;
                    }
                }
                // With no post items left, the first type-2 item is removed as well, so it does
                // not stay on its own in the list.
                if(!hasPost){
                    for(int i = 0; i < activity.mItems.size(); i++) {
                        Common.Item item = activity.mItems.get(i);
                        if (item != null && item.type == 2) {
                            activity.mItems.remove(i);
                            break;
                        }
                    }
                }
                // The stored count drops by one, e.g. 5 becomes 4, and the new value is then
                // passed to changePostNum.
                EventPostListActivity.assignPostNum(activity, EventPostListActivity.getPostNumValue(activity) - 1);
                activity.changePostNum(EventPostListActivity.getPostNumValue(activity));

                activity.mPostChanged = true;
                // While paused the list is not notified; mDataChanged records that a refresh is
                // still due.
                if(activity.mPause){
                    activity.mDataChanged = true;
                }else{
                    activity.notifyChangedIfNeed(true);
                }
                if(activity.mItems != null && activity.mItems.size() > 0){
                    activity.setPostEmptyVisible(false);
                }else{
                    activity.setPostEmptyVisible(true);
                }
            }
            // The joined state is cleared on any successful deletion, even when mItems is null.
            activity.mHasJoined = false;
            EventPostListActivity.updateJoinStateFrom(activity);
        }else if (EventPostListActivity.isMessageError(msg) && !activity.mPause) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
