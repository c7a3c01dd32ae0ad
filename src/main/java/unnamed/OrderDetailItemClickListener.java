/*
 * Forwards list item clicks to the order detail activity's onListItemClick. The parent is cast to
 * ListView, so the listener must only be attached to a ListView, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.mall.MallOrderDetailListActivity;

public class OrderDetailItemClickListener  implements AdapterView.OnItemClickListener{
    final MallOrderDetailListActivity activity;

    public OrderDetailItemClickListener(MallOrderDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.onListItemClick((ListView) parent, view, position, id);
    }
}
