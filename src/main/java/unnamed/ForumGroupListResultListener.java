/*
 * Handles the reply to a forum group list request for a ForumGroupListView. Each reply first
 * resets the view's refresh state. After that, only a reply whose requestId matches the view's
 * pending nonzero refresh id changes the list, with an error shown when the result code is not OK.
 * The list and a "more" flag go to updateGroups.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.forum.api.ForumGroupListRes;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.forum.view.ForumGroupListView;

import java.util.List;

public class ForumGroupListResultListener implements OnMessageListener {
    private final BaseActivity activity;
    final ForumGroupListView listView;

    public ForumGroupListResultListener(ForumGroupListView tempListView, BaseActivity tempActivity) {
        this.listView = tempListView;
        this.activity = tempActivity;
    }

    public void onMessage(Message msg) {
        boolean more = false;
        Bundle bundle = msg.getData();
        List list = null;
        int requestId = bundle.getInt("requestId", 0);
        // Runs for every message, including replies to other requests, so the refresh state ends
        // even when the reply is ignored.
        ForumGroupListView.setRefreshState(this.listView, 0, false, false);
        // Only handle the response to the request this view is waiting for
        if (ForumGroupListView.getRefreshRequestId(this.listView) != 0 && ForumGroupListView.getRefreshRequestId(this.listView) == requestId) {
            if (ErrorCode.isOK(msg.arg1)) {
                ForumGroupListRes res = (ForumGroupListRes) msg.obj;
                if (res != null) {
                    list = res.getList();
                }
                int count = bundle.getInt("count", 0);
                if (list != null) {
                    // "More" means the page came back full: asking for 20 and getting 20 gives
                    // true, getting 15 gives false.
                    more = list.size() >= count;
                }
            } else {
                CommonUI.showError(this.activity, msg.arg1);
            }
            // On error or an empty response this passes a null list with more set to false.
            ForumGroupListView.updateGroups(this.listView, list, more);
        }
    }
}
