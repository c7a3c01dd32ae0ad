/*
 * Handles the reply to a post-list request for EventPostListActivity. It first ends the loading
 * state, then tells a paging request apart from a full refresh by comparing the reply's requestId
 * with mMoreRequestId. A page is appended with onMorePosts; a refresh reloads the cached list for
 * the topic and scope from EventMgr, and once loading is done also checks the user's own posts and
 * the join state.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

public class EventPostListLoadListener implements BTMessageLooper.OnMessageListener {
    final  EventPostListActivity activity;

    public EventPostListLoadListener(EventPostListActivity activity) {
        this.activity = activity;
    }
    public void onMessage(Message msg) {
        EventPostListRes res = null;
        Bundle bdl = msg.getData();
        int requestId = bdl.getInt("requestId", 0);
        EventPostListActivity.onLoadFinishedFrom(activity);
        List<EventPost> posts = null;
        boolean more = false;
        boolean isMore;
        if (EventPostListActivity.isMessageOK(msg)) {
            if (msg.obj != null)
                res = (EventPostListRes) msg.obj;
            if (res != null) {
                posts = res.getList();
            }
            // A mMoreRequestId of 0 means no paging request is pending, so a reply with requestId
            // 0 is never taken as a page.
            isMore = activity.mMoreRequestId != 0 && activity.mMoreRequestId == requestId;
            if (isMore) {
                int count = bdl.getInt("count", 0);
                if (posts != null)
                    more = (posts.size() >= count);
            }
        } else {
            // Offline with an empty list, the empty view is shown and the header hidden, and the
            // method returns before any list update.
            if (Utils.networkIsAvailable(activity) || (activity.mItems != null && !activity.mItems.isEmpty())) {
                CommonUI.showError(activity, msg.arg1);
            } else {
                activity.setEmptyVisible(true, true);
                EventPostListActivity.setHeaderVisibleFrom(activity,false);
                return;
            }
            isMore = activity.mMoreRequestId != 0 && activity.mMoreRequestId == requestId;
        }
        // On failure posts stays null, so a failed page calls onMorePosts with null and false.
        if (isMore) {
            activity.onMorePosts(posts, more);
        } else {
            // A full refresh ignores the posts in the reply and reads the cached list instead.
            posts = BTEngine.singleton().getEventMgr().getEventPosts(EventPostListActivity.getTopicId(activity),EventPostListActivity.getScopeValue(activity));
            activity.updateList(posts);
            if (EventPostListActivity.isLoadDone(activity)) {
                EventPostListActivity.checkSelfPostedFrom(activity,posts);
                EventPostListActivity.updateJoinStateFrom(activity);
            }
        }
    }
}
