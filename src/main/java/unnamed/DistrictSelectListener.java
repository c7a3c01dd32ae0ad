/*
 * List-item handler for the district picker. A valid position stores the matching entry from the
 * construction-time list as the activity's district item; any other position is ignored. No lower
 * level needs resetting.
 */
package unnamed;

import com.bravero.webser.mall.api.AreaItem;
import com.dw.btime.shopping.mall.MallCreateAddressActivity;
import com.dw.btime.shopping.view.BTDialog;

import java.util.ArrayList;

public class DistrictSelectListener implements BTDialog.OnDlgListItemClickListener {
    private final ArrayList<AreaItem> items;
    
    public DistrictSelectListener(final MallCreateAddressActivity activity, final ArrayList<AreaItem> items) {
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public void onListItemClick(int position) {
        if (position >= 0 && position < items.size()) {
            AreaItem item = items.get(position);
            MallCreateAddressActivity.setDistrictItem(activity, item);
        }
    }
    
    final MallCreateAddressActivity activity;
}
