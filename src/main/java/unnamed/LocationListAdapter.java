/*
 * Lists POI rows for LocationActivity plus, in most states, one trailing row of type 0. That row
 * shows either a spinner with loading text or a "more" label. The state, the item list and the
 * paging flag are read from the activity on every call. Clicking the trailing row calls
 * LocationActivity.loadNextPage, and POI rows are drawn by LocationPoiItemView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.LocationActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

public class LocationListAdapter extends BaseAdapter {
    final LocationActivity activity;
    private Context context;

    public LocationListAdapter(LocationActivity activity2, Context context) {
        super();
        this.activity = activity2;
        this.context = context;
    }

    public int getCount() {
        int count = 0;
        if (LocationActivity.getItems(this.activity) != null) {
            count = LocationActivity.getItems(this.activity).size();
        }
        // Adds the trailing row unless the state is 3, or the state is 5 with no further page.
        // With 10 items, state 5 and canLoadMore false gives 10, state 5 and canLoadMore true
        // gives 11, and state 3 gives 10.
        return (LocationActivity.getState(this.activity) != 3 && (LocationActivity.getState(this.activity) != 5 || LocationActivity.getCanLoadMore(this.activity))) ? count + 1 : count;
    }

    public Object getItem(int position) {
        // Every position at or past the end of the list, and every position while the list is
        // null, maps to the activity's header item, which fills the trailing row.
        if (LocationActivity.getItems(this.activity) == null || position >= LocationActivity.getItems(this.activity).size()) {
            return LocationActivity.getHeaderItem(this.activity);
        }
        return LocationActivity.getItems(this.activity).get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getItemViewType(int position) {
        return ((Item) getItem(position)).type;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = (Item) getItem(position);
        // Views are created only for a fresh slot; recycled views arrive matched by view type, so
        // the type 0 branch can rely on the holder set here.
        if (convertView == null) {
            if (item.type == 0) {
                convertView = LocationActivity.getInflater(this.activity).inflate(R.layout.location_list_item_more, parent, false);
                MoreItemHolder holder = new MoreItemHolder();
                holder.progressBar = convertView.findViewById(R.id.loading);
                holder.more = convertView.findViewById(R.id.more);
                holder.loading = convertView.findViewById(R.id.loading_text);
                ((TextView) holder.loading).setText(R.string.str_location_loading);
                convertView.setTag(holder);
                convertView.setOnClickListener(new LocationMoreClickListener(this));
            } else {
                convertView = new LocationPoiItemView(this.activity, this.context);
            }
        }
        if (item.type == 0) {
            MoreItemHolder holder2 = (MoreItemHolder) convertView.getTag();
            // While a reply is pending, the spinner and loading text show and the more label is
            // gone; otherwise the reverse holds, and the label text is set again each time.
            if (LocationActivity.isAwaitingReply(this.activity)) {
                holder2.progressBar.setVisibility(0);
                holder2.loading.setVisibility(0);
                holder2.more.setVisibility(8);
            } else {
                holder2.more.setVisibility(0);
                holder2.loading.setVisibility(8);
                holder2.progressBar.setVisibility(8);
                ((TextView) holder2.more).setText(R.string.str_location_more);
            }
        } else {
            ((LocationPoiItemView) convertView).bind((PoiItem2) item);
        }
        return convertView;
    }
}
