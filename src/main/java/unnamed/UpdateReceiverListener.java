/*
 * Dialog callback that, on the positive button, calls updateTopicReceiver for the activity's topic
 * and group with false and 0L as the other arguments, then shows the wait dialog. The negative
 * button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class UpdateReceiverListener implements BTDialog.OnDlgClickListener {
    final ForumTopicDetailActivity activity;
    public UpdateReceiverListener(ForumTopicDetailActivity forumTopicDetailActivity) {
        this.activity = forumTopicDetailActivity;
    }

    @Override
    public void onPositiveClick() {
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        // TopicOptionsItemClickListener's labelUpdateReceiver branch makes this same call with
        // true in place of false.
        forumMgr.updateTopicReceiver(ForumTopicDetailActivity.getTopicId(activity), false,
                ForumTopicDetailActivity.getGroupId(activity), 0L);
        ForumTopicDetailActivity.callShowWaitDialog(activity);
    }

    @Override
    public void onNegativeClick() {

    }
}
