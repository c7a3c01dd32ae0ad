/*
 * Title-bar add action: opens the address editor, passing 0 as the address id instead of an
 * existing address's id.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnAddListener;
import com.dw.btime.shopping.mall.MallAddressListActivity;

public class MallAddressListAddListener implements OnAddListener{
	final MallAddressListActivity activity;

	public MallAddressListAddListener(MallAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdd(View v) {
		MallAddressListActivity.openEditAddress(activity, 0L);
	}
}
