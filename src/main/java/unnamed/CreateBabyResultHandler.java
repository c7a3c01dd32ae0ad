/*
 * Handles the reply to a create baby request. Stale replies, whose requestId is not the current
 * one, and replies after the user cancelled are ignored. On success it records the relative and
 * baby id, logs an analytics event, and starts an activity list refresh whose request id becomes
 * the current one, showing the wait dialog again.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.NewBabyRes;
import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class CreateBabyResultHandler implements OnMessageListener {

	final BabyCreateActivity activity;

	public CreateBabyResultHandler(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		// The dialog is hidden before the stale and cancel checks, so it closes even for replies
		// that are then ignored.
		activity.hideWaitDialog();
		int reqId = msg.getData().getInt("requestId", 0);
		if (reqId != activity.mRequestId)
			return;
		if (activity.mCancelled)
			return;
		if (BabyCreateActivity.isMessageOK(msg)) {
			BabyCreateActivity.setChanged(activity, false);
			NewBabyRes obj = (NewBabyRes) msg.obj;
			BabyCreateActivity.setRelative(activity, obj.getRelative());
			// If reading the id throws, the baby id falls back to 0.
			try {
				BabyCreateActivity.setBabyId(activity, obj.getBID());
			} catch (Exception e) {
				BabyCreateActivity.setBabyId(activity, 0);
			}
			Flurry.logEvent("Create baby successfully");
			activity.mRequestId = BTEngine
					.singleton()
					.getActivityMgr()
					.refreshActivityList(BabyCreateActivity.getBabyId(activity),
							"baby", 0, 0);
			activity.showWaitDialog();
		} else if (BabyCreateActivity.isMessageError(msg)) {
			// A reply that is neither OK nor an error changes nothing beyond the hidden dialog.
			CommonUI.showError(activity, msg.arg1);
		}
	}

}
