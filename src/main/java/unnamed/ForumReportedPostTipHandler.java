/*
 * Turns the outcome of a reported-post action into a tip. The wait dialog is closed, then a done
 * tip is shown on success or a failed tip on failure. The list is left unchanged, and no paused
 * check is made.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumReportedPostListActivity;

public class ForumReportedPostTipHandler implements OnMessageListener {
    final ForumReportedPostListActivity activity;

    public ForumReportedPostTipHandler(final ForumReportedPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (ForumReportedPostListActivity.isMessageOK(msg)) {
            CommonUI.showTipInfo(activity, R.string.str_forum_done);
        } else {
            CommonUI.showTipInfo(activity, R.string.str_forum_failed);
        }
    }
}
