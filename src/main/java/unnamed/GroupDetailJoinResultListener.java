/*
 * Handles join replies on the group detail screen and acts only on the reply whose requestId
 * equals the stored join request id.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumGroupDetailActivity;

public class GroupDetailJoinResultListener implements BTMessageLooper.OnMessageListener {


	public GroupDetailJoinResultListener(ForumGroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		// The wait dialog is hidden for every message, including one that belongs to another
		// request.
		activity.hideWaitDialog();
		Bundle bundle = msg.getData();
		int requestId = bundle.getInt("requestId", 0);
		// A stored id of 0 means no join is pending, so every reply is ignored. A bundle without
		// requestId also reads as 0.
		if (ForumGroupDetailActivity.getJoinRequestId(activity) != 0) {
			if (ForumGroupDetailActivity.getJoinRequestId(activity) == requestId) {
				if (ForumGroupDetailActivity.isMessageOK(msg) || 9009 == msg.arg1) {
					// Membership is set before the tip runnable is posted, so the runnable's
					// refreshJoinButton call sees the joined state.
					ForumGroupDetailActivity.setHasJoined(activity, true);
					// error code 9009 is handled like a successful join
					activity.runOnUiThread(new GroupDetailLimitTipRunnable(this));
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
