/*
 * Confirms silencing a user from a report. A positive click sends refreshOptSilencedAdd with the
 * group, user, topic and post ids, then shows the wait dialog; a negative click does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;
import com.dw.btime.shopping.view.BTDialog;

public class ReportSilenceDialogListener implements BTDialog.OnDlgClickListener {
    final ForumReportMgrActivity activity;
    private final long userId;
    private final long topicId;
    private final long postId;

    public ReportSilenceDialogListener(ForumReportMgrActivity activity, long userId, long topicId, long postId) {
        this.activity = activity;
        this.userId = userId;
        this.topicId = topicId;
        this.postId = postId;
    }

    @Override
    public void onPositiveClick() {
        // The request uses the activity's group id, the scope "report" and a fixed final argument
        // of 5.
        BTEngine.singleton().getForumMgr().refreshOptSilencedAdd(ForumReportMgrActivity.getGroupId(activity), userId, "report",
                topicId, postId, 5);
        activity.showWaitDialog();
    }

    @Override
    public void onNegativeClick() {

    }
}
