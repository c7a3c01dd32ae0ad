/*
 * Confirmation callback for reporting a topic or a post. The positive button sends requestReport
 * with the id captured at construction, then shows the wait dialog. The negative button does
 * nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class ReportListener implements BTDialog.OnDlgClickListener {
    final ForumTopicDetailActivity activity;
    private final boolean isTopic;
    private final long topicId;
    private final long postId;

    public ReportListener(ForumTopicDetailActivity activity, boolean isTopic, long topicId, long postId) {
        this.activity = activity;
        this.isTopic = isTopic;
        this.topicId = topicId;
        this.postId = postId;
    }

    @Override
    public void onPositiveClick() {
        ForumMgr mgr = BTEngine.singleton().getForumMgr();
        if (isTopic) {
            // The kind string, "topic" or "post", goes with the matching id. The third argument is
            // an empty string in both branches.
            mgr.requestReport("topic", topicId, "");
        } else {
            mgr.requestReport("post", postId, "");
        }
        ForumTopicDetailActivity.callShowWaitDialog(activity);
    }

    @Override
    public void onNegativeClick() {

    }
}
