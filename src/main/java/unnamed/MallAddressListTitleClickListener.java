/*
 * Tapping the title jumps the address list back to its first row. A null list is skipped, and any
 * exception from the jump is swallowed.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnClickTitleListener;
import com.dw.btime.shopping.mall.MallAddressListActivity;

public class MallAddressListTitleClickListener implements OnClickTitleListener{
	final MallAddressListActivity activity;

	public MallAddressListTitleClickListener(MallAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickTitle(View v) {
		try {
			if (MallAddressListActivity.getListView(activity) != null)
				MallAddressListActivity.getListView(activity).setSelection(0);
		} catch (Exception ex) {}
	}
}
