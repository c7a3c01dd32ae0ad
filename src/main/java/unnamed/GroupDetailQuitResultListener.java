/*
 * Handles quit replies on the group detail screen, acting only on the reply that matches the
 * stored quit request id. Success clears membership, redraws the join button and shows a
 * confirmation tip. Failure shows the error unless the activity is paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumGroupDetailActivity;

public class GroupDetailQuitResultListener implements BTMessageLooper.OnMessageListener {


	public GroupDetailQuitResultListener(ForumGroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		// The wait dialog is hidden before any filtering, so a reply for another request also
		// dismisses it.
		activity.hideWaitDialog();
		Bundle bundle = msg.getData();
		int requestId = bundle.getInt("requestId", 0);
		// A stored quit id of 0 means no quit is pending, so the reply is ignored. A bundle
		// without requestId also reads as 0.
		if (ForumGroupDetailActivity.getQuitRequestId(activity) != 0) {
			if (ForumGroupDetailActivity.getQuitRequestId(activity) == requestId) {
				if (ForumGroupDetailActivity.isMessageOK(msg)) {
					ForumGroupDetailActivity.setHasJoined(activity, false);
					ForumGroupDetailActivity.refreshJoinButton(activity);
					CommonUI.showTipInfo(activity, R.string.str_suc_quit_forum_group);
				} else {
					if (!ForumGroupDetailActivity.isPaused(activity)) {
						CommonUI.showError(activity, msg.arg1);
					}
				}
			}
		}
	}

	final ForumGroupDetailActivity activity;
}
