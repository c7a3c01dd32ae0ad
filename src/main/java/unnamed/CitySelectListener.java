/*
 * List-item handler for the city picker. The tapped entry from the list given at construction
 * becomes the activity's city item. The district is then reset to the first district of that city,
 * or to null when there is no district map or the list is empty.
 */
package unnamed;

import com.bravero.webser.mall.api.AreaItem;
import com.dw.btime.shopping.mall.MallCreateAddressActivity;
import com.dw.btime.shopping.view.BTDialog;

import java.util.ArrayList;

public class CitySelectListener implements BTDialog.OnDlgListItemClickListener {
    private final ArrayList<AreaItem> items;
    
    public CitySelectListener(final MallCreateAddressActivity activity, final ArrayList<AreaItem> items) {
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public void onListItemClick(int position) {
        // Out-of-range positions, including -1, are ignored and leave the selection unchanged.
        if (position >= 0 && position < items.size()) {
            AreaItem item = items.get(position);
            MallCreateAddressActivity.setCityItem(activity, item);
            
            if (MallCreateAddressActivity.getDistrictMap(activity) != null) {
                // The district list is keyed by getCityId, read after setCityItem, so the lookup
                // sees whatever city id that call left on the activity.
                ArrayList<AreaItem> dists = MallCreateAddressActivity.getDistrictMap(activity).get(MallCreateAddressActivity.getCityId(activity));
                if (dists != null && dists.size() > 0) {
                    MallCreateAddressActivity.setDistrictItem(activity, dists.get(0));
                } else {
                    MallCreateAddressActivity.setDistrictItem(activity, null);
                }
            } else {
                MallCreateAddressActivity.setDistrictItem(activity, null);
            }
        }
    }
    
    final MallCreateAddressActivity activity;
}
