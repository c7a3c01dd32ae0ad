/*
 * Handles taps on the cell screen's list. Type 0 entries open that activity's detail, type 2
 * entries trigger loading more, and entries of other types do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.TimeLineCellActivity;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common.Item;

public class TimeLineCellItemClickListener implements AdapterView.OnItemClickListener {
    final TimeLineCellActivity activity;

    public TimeLineCellItemClickListener(TimeLineCellActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The raw position, still counting header views, is stored as the scroll index before any
        // adjustment.
        TimeLineCellActivity.setScrollIndex(this.activity, position);
        int hCount = this.activity.mListView.getHeaderViewsCount();
        // List positions include header views, so these are subtracted to get the adapter index;
        // with one header, position 3 maps to item 2.
        Item item = (Item) this.activity.mAdapter.getItem(position - hCount);
        // A null adapter item ends the handler without storing anything else.
        if (item == null) {
            return;
        }
        if (item.type == 0) {
            this.activity.toActivityDetail(((ActiListItem) item).actId, false);
        } else if (item.type == 2) {
            TimeLineCellActivity.callLoadMore(this.activity);
        }
    }
}
