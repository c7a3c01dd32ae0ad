/*
 * Cancel handler for a dialog on the address list: when that dialog is cancelled, the activity's
 * wait dialog is hidden.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dw.btime.shopping.mall.MallAddressListActivity;

public class MallAddressListCancelListener implements OnCancelListener{
	final MallAddressListActivity activity;

	public MallAddressListCancelListener(MallAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.hideWaitDialog();
	}
}
