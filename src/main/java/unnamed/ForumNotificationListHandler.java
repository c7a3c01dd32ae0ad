/*
 * Handles a forum notification list reply for a ForumMsgListView. On success it clears the unread
 * forum count and broadcasts that the count was cleaned. It then either appends the page, when the
 * reply matches the view's pending refresh id, or replaces the list. On failure it shows the empty
 * view when no items are loaded, and an error otherwise.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.forum.api.ForumNotificationListRes;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.MsgMgr;
import com.dw.btime.shopping.forum.view.ForumMsgListView;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

public class ForumNotificationListHandler implements OnMessageListener {
    private final BaseActivity activity;
    final ForumMsgListView msgListView;

    public ForumNotificationListHandler(ForumMsgListView tempListView, BaseActivity tempActivity) {
        this.msgListView = tempListView;
        this.activity = tempActivity;
    }

    public void onMessage(Message msg) {
        List list = null;
        Bundle bundle = msg.getData();
        int requestId = bundle.getInt("requestId", 0);
        boolean more = false;
        boolean updateMsg = false;
        // The state is reset to 0 for every reply, successful or not.
        ForumMsgListView.accessSetState(this.msgListView, 0, false, false);
        if (ErrorCode.isOK(msg.arg1)) {
            ForumNotificationListRes res = (ForumNotificationListRes) msg.obj;
            if (res != null) {
                list = res.getList();
                // Same as requiring a nonzero refresh id equal to the reply's requestId; only such
                // a reply counts as a page to append.
                if (!(ForumMsgListView.getRefreshResult(this.msgListView) == 0 || ForumMsgListView.getRefreshResult(this.msgListView) != requestId)) {
                    if (list != null) {
                        // A full page means more may follow: with count 20, a 20-item list sets
                        // more.
                        more = list.size() >= bundle.getInt("count", 0);
                    }
                    updateMsg = true;
                }
            }
            MsgMgr msgMgr = BTEngine.singleton().getMsgMgr();
            // Unread count, manager counter and broadcast are reset for any OK reply, including
            // unmatched ones.
            BTEngine.singleton().getConfig().setUnreadForumCount(0);
            msgMgr.resetUnreadCount("forum", 0);
            Utils.sendBroadcast(ForumMsgListView.accessActivity(this.msgListView), "action_forum_msg_count_clean");
            if (updateMsg) {
                ForumMsgListView.appendNotifications(this.msgListView, list, more);
            } else {
                BTEngine.singleton().getConfig().setUnreadForumCount(0);
                BTEngine.singleton().getMsgMgr().resetUnreadCount("forum", 0);
                ForumMsgListView.updateNotifications(this.msgListView, list);
            }
        } else if (ForumMsgListView.accessItemList(this.msgListView) == null || ForumMsgListView.accessItemList(this.msgListView).isEmpty()) {
            ForumMsgListView.setEmptyViewVisible(this.msgListView, true, true);
        } else {
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
