/*
 * Handles the join dialog on the topic list. Confirming sends a join request, stores its id as the
 * pending state and shows the wait dialog; declining does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;
import com.dw.btime.shopping.view.BTDialog;

public class TopicListJoinDialogListener implements BTDialog.OnDlgClickListener {


	public TopicListJoinDialogListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositiveClick() {
		ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
		// Unlike the join on the detail screen, the third argument here is true.
		// TopicListReplyListener matches the reply by the id stored on the next line.
		int requestId = forumMgr.requestGroupAdd(ForumGroupTopicListActivity.getGroupTagId(activity), ForumGroupTopicListActivity.getGroupId(activity), true, -1);
		ForumGroupTopicListActivity.setPendingState(activity, requestId);
		activity.showWaitDialog();
	}

	@Override
	public void onNegativeClick() {
	}

	final ForumGroupTopicListActivity activity;
}
