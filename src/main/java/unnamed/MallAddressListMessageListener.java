/*
 * Handles the reply to an address list load. The loading state is first set to 0. Success
 * refreshes the shown list. Failure shows an error only if items exist and the activity isn't
 * paused; with no items, the empty state is shown instead.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallAddressListActivity;

public class MallAddressListMessageListener implements OnMessageListener {
	final MallAddressListActivity activity;

	public MallAddressListMessageListener(MallAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		MallAddressListActivity.setLoadingState(activity, 0);
		if (MallAddressListActivity.isMessageOK(msg)) {
			MallAddressListActivity.refreshAddressList(activity);
		} else {
			if (MallAddressListActivity.getItems(activity) != null && !MallAddressListActivity.getItems(activity).isEmpty()) {
				// While the activity is paused the error is skipped, and the existing items stay
				// as they are.
				if (!MallAddressListActivity.isPaused(activity))
					CommonUI.showError(activity, msg.arg1);
			} else {
				MallAddressListActivity.setEmptyState(activity, true, true);
			}
		}
	}
}
