/*
 * Handles the join button on the detail screen. A member is asked to confirm leaving; a
 * non-member's join request is sent at once.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumGroupDetailActivity;

public class GroupDetailJoinClickListener implements View.OnClickListener {


	public GroupDetailJoinClickListener(ForumGroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ForumGroupDetailActivity.isHasJoined(activity)) {
			ForumGroupDetailActivity.showLeaveDialog(activity);
		} else {
			ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
			// The returned request id is stored so that GroupDetailJoinResultListener can match
			// the reply to this request. The wait dialog stays up until that reply arrives or the
			// dialog is cancelled.
			ForumGroupDetailActivity.setJoinRequestId(activity,
					forumMgr.requestGroupAdd(ForumGroupDetailActivity.getGroupTagId(activity), ForumGroupDetailActivity.getGroupId(activity), false, -1));
			activity.showWaitDialog();
		}
	}

	final ForumGroupDetailActivity activity;
}
