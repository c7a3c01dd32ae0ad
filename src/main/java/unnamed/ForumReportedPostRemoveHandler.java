/*
 * Handles a post-remove reply on the reported post list. The wait dialog is closed first in every
 * case. A success removes the post whose id comes under forum_post_id, read as 0 if missing. A
 * failure shows the error code from arg1, but only while the screen is not paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumReportedPostListActivity;

public class ForumReportedPostRemoveHandler implements OnMessageListener {
    final ForumReportedPostListActivity activity;

    public ForumReportedPostRemoveHandler(final ForumReportedPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (ForumReportedPostListActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            long postId = bundle.getLong("forum_post_id", 0);
            ForumReportedPostListActivity.handlePostRemoved(activity, postId);
        } else {
            if (!ForumReportedPostListActivity.isPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
