/*
 * Handles the reply to a relationship update. Success logs an analytics event and passes the
 * reply's requestId to handleRelativeUpdated. On failure the wait dialog closes and the server's
 * error text is shown, or the numeric error in arg1 when that text is empty.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class RelationshipUpdateHandler implements OnMessageListener {

	final BabyCreateActivity activity;

	public RelationshipUpdateHandler(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		if (BabyCreateActivity.isMessageOK(msg)) {
			Flurry.logEvent("Update Relationship info successfully");
			// The wait dialog is left open on success; a missing requestId reads as 0.
			int reqId = msg.getData().getInt("requestId", 0);
			BabyCreateActivity.handleRelativeUpdated(activity, reqId);
		} else {
			activity.hideWaitDialog();
			if (!TextUtils.isEmpty(activity.getErrorInfo(msg)))
				CommonUI.showError(activity, activity.getErrorInfo(msg));
			else
				CommonUI.showError(activity, msg.arg1);
		}
	}

}
