/*
 * Dialog callback that, on confirm, asks the forum manager to turn message receiving off for a
 * topic and shows a wait dialog. Cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.view.ForumMsgListView;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class ForumMsgReceiverDialogListener implements OnDlgClickListener {
    final ForumMsgListView msgListView;
    private final long topicId;
    private final long uid;
    private final long postId;

    public ForumMsgReceiverDialogListener(ForumMsgListView tempListView, long topicId, long uid, long postId) {
        this.msgListView = tempListView;
        this.topicId = topicId;
        this.uid = uid;
        this.postId = postId;
    }

    public void onPositiveClick() {
        // The fourth argument here is the stored postId, while the menu listener passes a group id
        // in that position.
        BTEngine.singleton().getForumMgr().updateTopicReceiver(this.topicId, false, this.uid, this.postId);
        ForumMsgListView.accessShowWaitDlg(this.msgListView);
    }

    public void onNegativeClick() {
    }
}
