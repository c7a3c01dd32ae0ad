/*
 * Passes list item clicks straight to the order preparation activity. The parent is passed as a
 * plain AdapterView, so any adapter view can use this listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.mall.MallOrderPrepareActivity;

public class OrderPrepareItemClickListener implements AdapterView.OnItemClickListener{
    final MallOrderPrepareActivity activity;

    public OrderPrepareItemClickListener(MallOrderPrepareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onListItemClick(parent, view, position, id);
    }
}
