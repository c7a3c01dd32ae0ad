/*
 * Click handler tied to one MallCreateAddressActivity; each click opens that activity's city
 * picker through its static showCityPicker method.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCreateAddressActivity;

public class AddressClickListener implements View.OnClickListener {
    public AddressClickListener(final MallCreateAddressActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        MallCreateAddressActivity.showCityPicker(activity);
    }
    
    final MallCreateAddressActivity activity;
}
