/*
 * Click listener that opens the province picker of the given MallCreateAddressActivity, ignoring
 * which view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCreateAddressActivity;

public class AddressRefreshClickListener implements View.OnClickListener {
    final MallCreateAddressActivity activity;

    public AddressRefreshClickListener(MallCreateAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MallCreateAddressActivity.showProvincePicker(activity);
    }
}
