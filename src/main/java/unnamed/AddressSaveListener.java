/*
 * Title bar save handler that submits the address form of the bound MallCreateAddressActivity,
 * passing the address id the activity holds at the moment of the tap.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCreateAddressActivity;

public class AddressSaveListener implements TitleBar.OnSaveListener {
    final MallCreateAddressActivity activity;

    public AddressSaveListener(MallCreateAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSave(View v) {
        MallCreateAddressActivity.submitAddress(activity, MallCreateAddressActivity.getAddressId(activity));
    }
}
