/*
 * Supplies the rows of the address list shown by MallAddressListActivity. Count and items are read
 * from the activity's getItems list on every call, so the adapter always reflects the activity's
 * current list and keeps none of its own. Each item of type 0 is drawn by a MallAddrItemView,
 * which is filled with the item and its position and gets the activity as its address click
 * listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.mall.MallAddressListActivity;
import com.dw.btime.shopping.mall.view.MallAddrItemView;
import com.dw.btime.shopping.mall.view.MallAddressItem;
import com.dw.btime.shopping.view.Common.Item;

public class MallAddressListAdapter extends BaseAdapter {
    private Context context;
    final MallAddressListActivity activity;

    public MallAddressListAdapter(MallAddressListActivity mallAddressListActivity, Context context) {
        this.activity = mallAddressListActivity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return MallAddressListActivity.getItems(this.activity) == null ? 0 : MallAddressListActivity.getItems(this.activity).size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position outside 0..size-1; for example, with three
        // items, position 3 gives null.
        return (MallAddressListActivity.getItems(this.activity) == null || position < 0 || position >= MallAddressListActivity.getItems(this.activity).size()) ? null : MallAddressListActivity.getItems(this.activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return ((Item) getItem(position)).type;
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, Android expects getItemViewType to return only 0, so every
        // item's type field read above has to be 0.
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View view2 = null;
        Item item = (Item) getItem(position);
        if (item != null) {
            // A new view is built only for type 0; any other type with no recycled view returns
            // null.
            if (view == null) {
                if (item.type == 0) {
                    view2 = new MallAddrItemView(this.context);
                }
            } else {
                // The recycled view is reused as is; if it is not a MallAddrItemView, the casts
                // below throw, the exception is caught, and the row keeps its earlier content.
                view2 = view;
            }
            if (item.type == 0) {
                MallAddressItem mallAddressItem = (MallAddressItem) item;
                try {
                    ((MallAddrItemView) view2).setInfo(mallAddressItem, position);
                    ((MallAddrItemView) view2).setOnAddrClickListener(this.activity);
                } catch (ClassCastException e) {
                }
            }
        }
        return view2;
    }
}
