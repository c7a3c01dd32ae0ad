/*
 * Forwards row clicks to the detail list view's item handler.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.mall.view.MallDetailListView;

/** Item点击监听类
 */
public class DetailItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        // Header views count as positions, so they are subtracted to get a data index: with one
        // header, a tap at position 3 becomes index 2.
        MallDetailListView.handleItemClick(list, parent, view,
                position - MallDetailListView.getListView(list).getHeaderViewsCount(), id);
    }

    public DetailItemClickListener(MallDetailListView mallDetailListView) {
        this.list = mallDetailListView;
    }

    final MallDetailListView list;
}
