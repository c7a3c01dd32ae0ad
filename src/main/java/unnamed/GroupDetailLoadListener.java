/*
 * Applies a group detail reply to the detail screen, then refreshes the join button and sets the
 * loading state to 0.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.forum.api.ForumGroupDetailRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumGroupDetailActivity;

public class GroupDetailLoadListener implements BTMessageLooper.OnMessageListener {


	public GroupDetailLoadListener(ForumGroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		// On failure, detail stays null and is still passed to applyGroupDetail, so the follow-up
		// steps run whether or not the load succeeded. The error is shown only while the activity
		// is not paused.
		ForumGroupDetailRes detail = null;
		if (ForumGroupDetailActivity.isMessageOK(msg)) {
			detail = (ForumGroupDetailRes) msg.obj;
		} else {
			if (!ForumGroupDetailActivity.isPaused(activity)) {
				CommonUI.showError(activity, msg.arg1);
			}
		}
		ForumGroupDetailActivity.applyGroupDetail(activity, detail);
		ForumGroupDetailActivity.refreshJoinButton(activity);
		ForumGroupDetailActivity.updateLoadingState(activity, 0);
	}

	final ForumGroupDetailActivity activity;
}
