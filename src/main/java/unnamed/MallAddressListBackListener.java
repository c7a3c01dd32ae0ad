/*
 * Title-bar back action for the address list. It calls the activity's static saveAndFinish with
 * the stored activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.mall.MallAddressListActivity;

public class MallAddressListBackListener implements OnBackListener{
	final MallAddressListActivity activity;

	public MallAddressListBackListener(MallAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack(View v) {
		MallAddressListActivity.saveAndFinish(activity);
	}
}
