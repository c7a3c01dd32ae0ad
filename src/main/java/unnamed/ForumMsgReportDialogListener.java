/*
 * Dialog callback that, on confirm, files a report for either the topic or the post, depending on
 * isTopic. It keeps the request id returned by requestReport on the list view and shows a wait
 * dialog. Cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.view.ForumMsgListView;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class ForumMsgReportDialogListener implements OnDlgClickListener {
    private final boolean isTopic;
    final ForumMsgListView msgListView;
    private final long postId;
    private final long topicId;

    public ForumMsgReportDialogListener(ForumMsgListView tempListView, boolean isTopic, long topicId, long postId) {
        this.msgListView = tempListView;
        this.isTopic = isTopic;
        this.topicId = topicId;
        this.postId = postId;
    }

    public void onPositiveClick() {
        if (this.isTopic) {
            // The returned request id is stored through accessSetPendingCount;
            // ForumMsgReportResultHandler compares accessPendingCount with each reply's requestId.
            ForumMsgListView.accessSetPendingCount(this.msgListView, BTEngine.singleton().getForumMgr().requestReport("topic", this.topicId, ""));
        } else {
            // A post report sends postId, not topicId.
            ForumMsgListView.accessSetPendingCount(this.msgListView, BTEngine.singleton().getForumMgr().requestReport("post", this.postId, ""));
        }
        ForumMsgListView.accessShowWaitDlg(this.msgListView);
    }

    public void onNegativeClick() {
    }
}
