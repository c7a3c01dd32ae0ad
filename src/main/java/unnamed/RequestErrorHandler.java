/*
 * Handles a request reply for the create screen: nothing happens after the user cancelled, success
 * passes the reply's requestId to handleBabyUpdated, and failure closes the wait dialog and shows
 * the error code from arg1.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class RequestErrorHandler implements OnMessageListener {

	final BabyCreateActivity activity;

	public RequestErrorHandler(BabyCreateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessage(Message msg) {
		// The requestId is not compared with the activity's current one here.
		int reqId = msg.getData().getInt("requestId", 0);
		if (activity.mCancelled)
			return;
		if (BabyCreateActivity.isMessageOK(msg)) {
			BabyCreateActivity.handleBabyUpdated(activity, reqId);
		} else {
			activity.hideWaitDialog();
			CommonUI.showError(activity, msg.arg1);
		}
	}

}
