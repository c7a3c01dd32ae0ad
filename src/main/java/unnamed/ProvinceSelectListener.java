/*
 * List-item handler for the province picker that cascades the choice downward. The tapped province
 * becomes the activity's province item, the first city under it becomes the city item, and the
 * first district of that city becomes the district item. A missing map or an empty list sets the
 * level it would fill to null.
 */
package unnamed;

import com.bravero.webser.mall.api.AreaItem;
import com.dw.btime.shopping.mall.MallCreateAddressActivity;
import com.dw.btime.shopping.view.BTDialog;

import java.util.ArrayList;

public class ProvinceSelectListener implements BTDialog.OnDlgListItemClickListener {
    public ProvinceSelectListener(final MallCreateAddressActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onListItemClick(int position) {
        // The province list is read from the activity on each call, so positions must match the
        // list the picker shows.
        if (position >= 0 && position < MallCreateAddressActivity.getProvinces(activity).size()) {
            AreaItem item = MallCreateAddressActivity.getProvinces(activity).get(position);
            MallCreateAddressActivity.setProvinceItem(activity, item);
            
            if (MallCreateAddressActivity.getCityMap(activity) != null) {
                // City lists are keyed by getProvinceId, read after setProvinceItem has run.
                ArrayList<AreaItem> list = MallCreateAddressActivity.getCityMap(activity).get(MallCreateAddressActivity.getProvinceId(activity));
                if (list != null && list.size() > 0) {
                    MallCreateAddressActivity.setCityItem(activity, list.get(0));
                    // Example: province P with cities [C1, C2], where C1 has districts [D1],
                    // leaves P, C1 and D1 selected.
                    if (MallCreateAddressActivity.getDistrictMap(activity) != null) {
                        ArrayList<AreaItem> dists = MallCreateAddressActivity.getDistrictMap(activity).get(MallCreateAddressActivity.getCityId(activity));
                        if (dists != null && dists.size() > 0) {
                            MallCreateAddressActivity.setDistrictItem(activity, dists.get(0));
                        } else {
                            MallCreateAddressActivity.setDistrictItem(activity, null);
                        }
                    } else {
                        MallCreateAddressActivity.setDistrictItem(activity, null);
                    }
                    
                } else {
                    MallCreateAddressActivity.setCityItem(activity, null);
                }
            } else {
                MallCreateAddressActivity.setCityItem(activity, null);
            }
        }
    }
    
    final MallCreateAddressActivity activity;
}
