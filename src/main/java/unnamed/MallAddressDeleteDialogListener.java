/*
 * Confirmation handler for deleting one address. Confirming sends a delete request for the stored
 * id through the mall manager and shows a wait dialog; cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallAddressListActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class MallAddressDeleteDialogListener implements OnDlgClickListener{
	final MallAddressListActivity activity;
	private final long addressId;

	public MallAddressDeleteDialogListener(MallAddressListActivity activity, long addressId) {
		this.activity = activity;
		this.addressId = addressId;
	}

	@Override
	public void onPositiveClick() {
		BTEngine.singleton().getMallMgr().requestDeleteAddress(addressId);
		activity.showWaitDialog();
	}

	@Override
	public void onNegativeClick() {}
}
