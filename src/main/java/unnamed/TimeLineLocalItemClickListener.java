/*
 * On the local timeline screen, tapping a type 0 entry opens it for editing with the current bid
 * and the entry's actId. Null items and other entry types are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.TimeLineLocalActivity;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common.Item;

public class TimeLineLocalItemClickListener implements AdapterView.OnItemClickListener {
    final TimeLineLocalActivity activity;

    public TimeLineLocalItemClickListener(TimeLineLocalActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header views count in the list position, so they are subtracted before asking the
        // adapter; with two headers, position 5 reads item 3.
        int hCount = this.activity.mListView.getHeaderViewsCount();
        Item item = (Item) this.activity.mAdapter.getItem(position - hCount);
        if (item != null && item.type == 0) {
            TimeLineLocalActivity.editActivity(this.activity, this.activity.mCurBid, ((ActiListItem) item).actId);
        }
    }
}
