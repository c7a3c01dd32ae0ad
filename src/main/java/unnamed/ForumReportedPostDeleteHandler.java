/*
 * Handles a post-delete reply on the reported post list. The wait dialog is closed first. A
 * success removes the post whose id arrives under forum_post_id and shows the done tip. A failure
 * shows the failed tip, and no paused check is made before showing it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumReportedPostListActivity;

public class ForumReportedPostDeleteHandler implements OnMessageListener {
    final ForumReportedPostListActivity activity;

    public ForumReportedPostDeleteHandler(final ForumReportedPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (ForumReportedPostListActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            long postId = bundle.getLong("forum_post_id", 0);
            ForumReportedPostListActivity.handlePostRemoved(activity, postId);
            CommonUI.showTipInfo(activity, R.string.str_forum_done);
        } else {
            CommonUI.showTipInfo(activity, R.string.str_forum_failed);
        }
    }
}
