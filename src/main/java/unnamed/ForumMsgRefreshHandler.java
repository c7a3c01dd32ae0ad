/*
 * Main-thread handler that, on message 0, sets the message list's state to 2 and asks the forum
 * manager to refresh the message list. Every other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.view.ForumMsgListView;

public class ForumMsgRefreshHandler extends Handler {
    final ForumMsgListView msgListView;

    public ForumMsgRefreshHandler(ForumMsgListView tempListView) {
        this.msgListView = tempListView;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ForumMgr mgr = BTEngine.singleton().getForumMgr();
                // State is set before the request so the view shows it while the refresh is
                // running.
                ForumMsgListView.accessSetState(this.msgListView, 2, false, false);
                mgr.refreshMsgList(0, true);
                return;
            default:
                return;
        }
    }
}
