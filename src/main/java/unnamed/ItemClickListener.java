/*
 * Forwards list item clicks to the goods card activity's static handleItemClick.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.mall.MallGoodsCardActivity;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public ItemClickListener(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count turns a list position into an index into mItems. Example:
        // with one header, tapping position 3 passes 2.
        MallGoodsCardActivity.handleItemClick(this.activity, (ListView)parent, view, position - this.activity.mListView.getHeaderViewsCount(), id);
    }

    final MallGoodsCardActivity activity;
}
