/*
 * Selects the template shown by a grid cell when that cell is clicked. It clears the selection on
 * the activity, then uses the view's page index to find the page's grid and adapter. It uses the
 * item index to find the item, marks that item selected and refreshes all grid adapters. Every
 * failed lookup still refreshes, so the cleared selection is redrawn.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

import com.dw.btime.shopping.mall.MallItemDetailActivity;
import com.dw.btime.shopping.view.Common;

import java.util.List;

class MallItemPageClickListener implements View.OnClickListener {

    final GridPageItemView pageView;

    MallItemPageClickListener(GridPageItemView pageView) {
        this.pageView = pageView;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onClick(View view) {
        // Clearing happens before any lookup, so a failed lookup leaves no item newly selected.
        MallItemDetailActivity.callClearSelection(pageView.activity);
        if ((MallItemDetailActivity.getGridViews(pageView.activity) == null) || (pageView.pageIndex < 0) || (pageView.pageIndex >= MallItemDetailActivity.getGridViews(pageView.activity).size())) {
            MallItemDetailActivity.callNotifyGridAdapters(pageView.activity);
            return;
        }

        GridView grid = (GridView) MallItemDetailActivity.getGridViews(pageView.activity).get(pageView.pageIndex);
        if ((grid == null) || (grid.getAdapter() == null)) {
            MallItemDetailActivity.callNotifyGridAdapters(pageView.activity);
            return;
        }

        GridPageAdapter adapter = (GridPageAdapter) grid.getAdapter();
        if (adapter == null) {
            MallItemDetailActivity.callNotifyGridAdapters(pageView.activity);
            return;
        }

        List<Common.Item> items = adapter.getItems();
        // itemIndex must lie inside this page's item list. A stale index simply refreshes without
        // selecting.
        if ((items == null) || (pageView.itemIndex < 0) || (pageView.itemIndex >= items.size())) {
            MallItemDetailActivity.callNotifyGridAdapters(pageView.activity);
            return;
        }

        Common.Item item = items.get(pageView.itemIndex);
        if (item == null) {
            MallItemDetailActivity.callNotifyGridAdapters(pageView.activity);
            return;
        }
        ((GridPageItem) item).selected = true;
        MallItemDetailActivity.callNotifyGridAdapters(pageView.activity);
    }
}
