/*
 * Handles the confirm-leave dialog. The positive button sends a quit request for the current group
 * tag and group, stores its id and shows the wait dialog; the negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumGroupDetailActivity;
import com.dw.btime.shopping.view.BTDialog;

public class GroupDetailQuitDialogListener implements BTDialog.OnDlgClickListener {


	public GroupDetailQuitDialogListener(ForumGroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositiveClick() {
		int requestId = BTEngine.singleton().getForumMgr().requestQiutGroup(ForumGroupDetailActivity.getGroupTagId(activity), ForumGroupDetailActivity.getGroupId(activity));
		// GroupDetailQuitResultListener ignores any reply whose requestId differs from this stored
		// id.
		ForumGroupDetailActivity.setQuitRequestId(activity, requestId);
		activity.showWaitDialog();
	}

	@Override
	public void onNegativeClick() {
	}

	final ForumGroupDetailActivity activity;
}
