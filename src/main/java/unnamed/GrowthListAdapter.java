/*
 * Feeds a list view from the activity's growth item list, which it reads again on every call, so
 * each notify shows the activity's current list. Items of type 0 become growth entry views filled
 * with their data. Any other type becomes the inflated load-more row, whose progress bar follows
 * the activity's progress flag. A recycled view is reused as given, so item types must line up
 * with the two view types the adapter declares.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.GrowthViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.GrowthListItem;
import com.dw.btime.shopping.view.GrowthListItemView;

public class GrowthListAdapter extends BaseAdapter {
    final GrowthViewActivity activity;
    private Context mContext;

    public GrowthListAdapter(GrowthViewActivity activity, Context context) {
        super();
        this.activity = activity;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows until items exist.
        return GrowthViewActivity.getGrowthItems(activity) == null ? 0 : GrowthViewActivity.getGrowthItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        // A missing list or an out-of-range position gives null, and getView then returns a null
        // view.
        if (GrowthViewActivity.getGrowthItems(activity) == null ||
                position < 0 || position >= GrowthViewActivity.getGrowthItems(activity).size()) {
            return null;
        }
        return GrowthViewActivity.getGrowthItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field is used as the view type, so it must be 0 or 1 to fit the
        // count of 2 below.
        Common.Item item =(Common.Item)getItem(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Common.Item item = (Common.Item)getItem(position);

        if (item != null) {
            // A new view is built only when nothing is recycled: type 0 gets a growth entry view,
            // and anything else gets the load-more layout with its holder stored as the tag.
            if (convertView == null) {
                if (item.type == 0) {
                    view = new GrowthListItemView(mContext);
                } else {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    // Passing the parent without attaching lets the row take the parent's layout
                    // params.
                    view = inflater.inflate(R.layout.more_item, parent, false);
                    Common.MoreItemHolder holder = new Common.MoreItemHolder();
                    holder.progressBar = view.findViewById(R.id.loading_progress);
                    view.setTag(holder);
                }
            } else {
                view = convertView;
            }
            // Binding runs for new and recycled views alike, so a reused view always shows the
            // current item.
            if (item.type == 0) {
                GrowthListItem info = (GrowthListItem)item;
                if (info != null) {
                    try {
                        ((GrowthListItemView)view).setInfo(info);
                    } catch (ClassCastException e) {
                    }
                }
            } else {
                Common.MoreItemHolder holder = (Common.MoreItemHolder)view.getTag();
                if (holder != null) {
                    // The spinner shows only while the activity reports progress, and GONE removes
                    // it from layout when hidden.
                    if (GrowthViewActivity.isProgressVisible(activity)) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
        return view;
    }
}
