/*
 * Click listener that opens the area selection dialog of the given MallCreateAddressActivity,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCreateAddressActivity;

public class AddressPickerClickListener implements View.OnClickListener {
    final MallCreateAddressActivity activity;

    public AddressPickerClickListener(MallCreateAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MallCreateAddressActivity.showAreaDialog(activity);
    }
}
