/*
 * Handles the engine's reply to a baby list request for the create screen. The wait dialog is
 * closed first. On success the activity returns with its baby id and the baby manager is asked to
 * refresh the list; otherwise the server's error text is shown.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class BabyListRefreshHandler implements OnMessageListener {

	final BabyCreateActivity activity;

	public BabyListRefreshHandler(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		activity.hideWaitDialog();
		if (BabyCreateActivity.isMessageOK(msg)) {
			BabyCreateActivity.returnWithBid(activity);
			BTEngine.singleton().getBabyMgr().refreshBabyList();
		} else
			CommonUI.showError(activity, activity.getErrorInfo(msg));
	}

}
