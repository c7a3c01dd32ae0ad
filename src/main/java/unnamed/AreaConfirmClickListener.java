/*
 * Confirm handler for the area dialog. It looks up the province, city and district items for the
 * activity's current ids, joins their titles with single spaces into the area text view, and
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.bravero.webser.mall.api.AreaItem;
import com.dw.btime.shopping.mall.MallCreateAddressActivity;

public class AreaConfirmClickListener implements View.OnClickListener {
    public AreaConfirmClickListener(final MallCreateAddressActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // An id with no matching item adds an empty string, so province P, no city and district D
        // give "P  D", with two spaces.
        String province = "";
        AreaItem area = MallCreateAddressActivity.findProvince(activity, MallCreateAddressActivity.getProvinceId(activity));
        if (area != null) {
            province = area.getTitle();
        }
        String city = "";
        area = MallCreateAddressActivity.findCity(activity, MallCreateAddressActivity.getCityId(activity));
        if (area != null) {
            city = area.getTitle();
        }
        String district = "";
        area = MallCreateAddressActivity.findDistrict(activity, MallCreateAddressActivity.getDistrictId(activity));
        if (area != null) {
            district = area.getTitle();
        }
        
        // The text view and the dialog are each checked for null, so the click skips whichever one
        // does not exist yet.
        if (MallCreateAddressActivity.getAreaText(activity) != null) {
            MallCreateAddressActivity.getAreaText(activity).setText(province + " " + city + " " + district);
        }
        
        if (MallCreateAddressActivity.getAreaDialog(activity) != null) {
            MallCreateAddressActivity.getAreaDialog(activity).dismiss();
        }
    }
    
    final MallCreateAddressActivity activity;
}
