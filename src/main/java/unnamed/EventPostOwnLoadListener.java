/*
 * Handles the reply to a request for the user's own posts. It first clears the loading state, then
 * on success either appends a page or reloads the whole owned list from EventMgr under topic 0 and
 * scope owned. On failure it shows the error when items are already listed, otherwise the empty
 * view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.event.EventPostOwnListActivity;

import java.util.List;

public class EventPostOwnLoadListener implements BTMessageLooper.OnMessageListener {
    final  EventPostOwnListActivity activity;

    public EventPostOwnLoadListener(EventPostOwnListActivity activity) {
        this.activity = activity;
    }
    public void onMessage(Message msg) {
        EventPostListRes res = null;
        Bundle bdl = msg.getData();
        int requestId = bdl.getInt("requestId", 0);
        activity.setState(0, false, false);
        if (EventPostOwnListActivity.isMessageOK(msg)) {
            List<EventPost> posts = null;
            if (msg.obj != null)
                res = (EventPostListRes) msg.obj;
            if (res != null)
                posts = res.getList();
            boolean more = false;
            // A reply counts as a page only when a paging request is pending and its requestId
            // matches.
            boolean isMore = activity.mMoreRequestId != 0 && activity.mMoreRequestId == requestId;
            if (isMore) {
                int count = bdl.getInt("count", 0);
                // A page at least count long means more may follow: count 10 with 10 posts gives
                // true, with 9 gives false; a missing count reads 0, so any non-null page sets
                // more.
                if (posts != null)
                    more = (posts.size() >= count);
            }
            if (isMore) {
                activity.onMorePosts(posts, more);
            } else {
                // A full refresh ignores the posts in the reply and reads the cached owned list
                // instead.
                posts = BTEngine.singleton().getEventMgr().getEventPosts(0L,"owned");
                activity.updateList(posts);
            }
        } else {
            if (activity.mItems != null && activity.mItems.size() != 0) {
                CommonUI.showError(activity, msg.arg1);
            } else {
                activity.setEmptyVisible(true, true);
            }
        }
    }
}
