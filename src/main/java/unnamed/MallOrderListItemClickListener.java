/*
 * Forwards list row clicks to the order list activity's static onItemClickEvent. The parent is
 * cast to ListView, so this listener must be attached to a ListView or the cast throws.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.mall.MallMyOrderListActivity;

public class MallOrderListItemClickListener implements AdapterView.OnItemClickListener {
    final MallMyOrderListActivity activity;

    public MallOrderListItemClickListener(MallMyOrderListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MallMyOrderListActivity.onItemClickEvent(activity, (ListView) parent, view, position, id);
    }
}
