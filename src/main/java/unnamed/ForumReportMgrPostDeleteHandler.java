/*
 * Handles the reply to a post-delete request on the report-management screen. The wait dialog is
 * closed first in every case. A success removes the item whose id arrives under forum_post_id,
 * read as 0 if missing. A failure shows the error code from arg1, but only while the activity is
 * not paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;

public class ForumReportMgrPostDeleteHandler implements OnMessageListener {
    final ForumReportMgrActivity activity;

    public ForumReportMgrPostDeleteHandler(final ForumReportMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (ForumReportMgrActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            long postId = bundle.getLong("forum_post_id", 0);
            ForumReportMgrActivity.removeItem(activity, postId);
        } else {
            if (!ForumReportMgrActivity.isPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
