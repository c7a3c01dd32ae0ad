/*
 * List item click handler that passes every argument unchanged to the confirm activity's
 * onListItemClick, so item handling stays in the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.mall.MallOrderConfirmActivity;

public class OrderConfirmItemClickListener implements AdapterView.OnItemClickListener {
    final MallOrderConfirmActivity activity;

    public OrderConfirmItemClickListener(MallOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onListItemClick(parent, view, position, id);
    }
}
