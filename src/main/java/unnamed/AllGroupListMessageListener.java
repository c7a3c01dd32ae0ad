/*
 * Handles the reply to a group-list request on the all-groups screen. It first resets the list
 * state. On success it appends the returned groups if the reply matches the request the activity
 * is waiting for, and otherwise rebuilds the view for the selected tag with showGroups. On failure
 * it also calls showGroups, then shows an error if group items exist or the empty view if there
 * are none.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.forum.api.ForumGroupListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumAllGroupListActivity;

import java.util.List;

public class AllGroupListMessageListener implements OnMessageListener {
    final ForumAllGroupListActivity activity;

    public AllGroupListMessageListener(ForumAllGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        // Starts true and is cleared whenever the reply shows that no further page can follow.
        boolean hasMore = true;
        Bundle data = message.getData();
        int requestId = data.getInt("requestId", 0);
        // The loading state is cleared before the result is inspected, so it is reset on success
        // and on failure alike.
        ForumAllGroupListActivity.setListState(this.activity, 0, false, false);
        if(ForumAllGroupListActivity.isMessageOK(message)) {
            ForumGroupListRes res = (ForumGroupListRes)message.obj;
            List list = null;
            if(res != null) {
                list = res.getList();
            }

            // Only the response to the pending request is appended
            boolean isCurrentRequest;
            // A stored id of zero means no request is pending, so no reply counts as current.
            // Otherwise the reply's requestId must equal the stored id.
            if(ForumAllGroupListActivity.getGroupListRequestId(activity) != 0L && ForumAllGroupListActivity.getGroupListRequestId(this.activity) == (long)requestId) {
                isCurrentRequest = true;
                int count = data.getInt("count", 0);
                if(list != null) {
                    // A page shorter than the requested count is the last one, so 12 groups
                    // returned for a count of 20 sets hasMore to false. A null list also ends
                    // paging.
                    if(list.size() < count) {
                        hasMore = false;
                    }
                } else {
                    hasMore = false;
                }
            } else {
                isCurrentRequest = false;
                hasMore = false;
            }

            if(isCurrentRequest) {
                ForumAllGroupListActivity.appendGroups(this.activity, list, hasMore);
            } else {
                // The list from a stale reply is not used, and the view is rebuilt for the
                // selected tag instead.
                ForumAllGroupListActivity.showGroups(this.activity, ForumAllGroupListActivity.getSelectedTagId(this.activity));
            }
        } else {
            ForumAllGroupListActivity.showGroups(this.activity, ForumAllGroupListActivity.getSelectedTagId(this.activity));
            // An error popup is shown only when group items are already present. With none, the
            // empty view takes its place.
            if(ForumAllGroupListActivity.getGroupItems(this.activity) != null && !ForumAllGroupListActivity.getGroupItems(this.activity).isEmpty()) {
                CommonUI.showError(this.activity, message.arg1);
            } else {
                ForumAllGroupListActivity.setGroupEmptyVisible(this.activity, true, true);
            }
        }

    }
}
