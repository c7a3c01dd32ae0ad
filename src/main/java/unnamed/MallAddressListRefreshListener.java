/*
 * Handles a reply received while a wait dialog is shown, and hides that dialog first. On success,
 * auto-select is marked pending and then the list is refreshed. Failure is handled as in the list
 * load listener: an error for a non-empty list when not paused, otherwise the empty state.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallAddressListActivity;

public class MallAddressListRefreshListener implements OnMessageListener {
	final MallAddressListActivity activity;

	public MallAddressListRefreshListener(MallAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		activity.hideWaitDialog();
		if (MallAddressListActivity.isMessageOK(msg)) {
			// The flag is set before the refresh call, so it is already in place when the refresh
			// runs.
			MallAddressListActivity.setAutoSelectPending(activity, true);
			MallAddressListActivity.refreshAddressList(activity);
		} else {
			if (MallAddressListActivity.getItems(activity) != null && !MallAddressListActivity.getItems(activity).isEmpty()) {
				if (!MallAddressListActivity.isPaused(activity))
					CommonUI.showError(activity, msg.arg1);
			} else {
				MallAddressListActivity.setEmptyState(activity, true, true);
			}
		}
	}
}
