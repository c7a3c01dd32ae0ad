/*
 * Opens the per-post menu when a list row is tapped, but only when Utils.IS_FORUM_OPERATER is set.
 * Rows that are not post items (type 0) are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.event.view.EventPostListItem;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;

public class EventPostItemClickListener implements AdapterView.OnItemClickListener {
    final EventPostListActivity activity;

    public EventPostItemClickListener(EventPostListActivity activity){
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if(Utils.IS_FORUM_OPERATER){
            int headerCount = activity.mListView.getHeaderViewsCount();
            // The click position counts list header views, so the header count is subtracted to
            // get the adapter index; with one header, row 3 becomes item 2.
            position = position - headerCount;
            if(activity.mAdapter != null && activity.mAdapter.getItem(position) != null){
                Common.Item item =(Common.Item) activity.mAdapter.getItem(position);
                if(item.type == 0){
                    EventPostListItem eventPostItem = (EventPostListItem) item;
                    EventPostListActivity.showItemMenuFrom(activity, eventPostItem);
                }
            }
        }
    }
}
