/*
 * Backs the recommended-relatives list of RelativeRecListActivity by reading the activity's item
 * list on every call and building one of two row kinds: a RelaListItemView for type-0
 * recommendation items and an inflated load-more footer for any other type. getCount and getItem
 * treat a null list as empty, and getView either fills a recommendation row with position,
 * add-click listener, item data and avatar, or toggles the footer spinner from the activity's
 * loading flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RelativeRecListActivity;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
import com.dw.btime.shopping.view.RelaListItemView;
import com.dw.btime.shopping.view.RelativeRecItem;

public class RelativeRecListAdapter extends BaseAdapter {

    private Context  context;
    /**
     * Source of the items, the add-click listener, the avatars and the footer loading flag; the
     * list is read through it on each call rather than copied.
     */
    RelativeRecListActivity activity;

    public RelativeRecListAdapter(final RelativeRecListActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }
    @Override
    public int getCount() {
        return RelativeRecListActivity.getItems(activity) == null? 0 : RelativeRecListActivity.getItems(activity).size();
    }
    @Override
    public Object getItem(int position) {
          // A null list or an out-of-range position yields null; in a 5-item list, position 5
          // returns null.
          return (RelativeRecListActivity.getItems(activity)==null || position < 0 || position >= RelativeRecListActivity.getItems(activity).size() ? null
                  : RelativeRecListActivity.getItems(activity).get(position));
    }
    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
        public int getItemViewType(int position) {
            Item item = (Item)getItem(position);
            return item.type;
        }

    @Override
      public int getViewTypeCount() {
          return 2;
      }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Item item = (Item)getItem(position);
        if (item != null) {
            // Only a null convertView builds a new row; a recycled view is reused as is, since the
            // framework hands back views of the same view type.
            if (convertView == null) {
                if (item.type == 0) {
                    view = new RelaListItemView(this.context);
                } else {
                    LayoutInflater inflater = LayoutInflater.from(this.context);
                    view = inflater.inflate(R.layout.list_more, parent, false);
                    // The holder is kept as the view's tag so a recycled footer can reach its
                    // progress bar without another findViewById.
                    MoreItemHolder holder = new MoreItemHolder();
                    holder.progressBar = (ProgressBar) view.findViewById(R.id.cmi_progress);
                    view.setTag(holder);
                }
            } else {
                view = convertView;
            }

            if (item.type == 0) {
                RelativeRecItem recItem = (RelativeRecItem) item;
                // Any exception while binding a recommendation row is caught and ignored, and the
                // row is still returned.
                try {
                    ((RelaListItemView) view).setPosition(position);
                    ((RelaListItemView) view).setOnAddClickListener(this.activity);
                    ((RelaListItemView) view).setAstInfo(recItem);
                    // The avatar comes from the activity, and Utils.isMan on the item's relative
                    // gives the gender flag passed with it to setHeadIcon.
                    Bitmap bitmap = RelativeRecListActivity.loadAvatar(this.activity, recItem);
                    boolean isman = Utils.isMan(recItem.relative);
                    ((RelaListItemView) view).setHeadIcon(bitmap,isman);
                } catch (Exception e) {

                }
            } else {
                MoreItemHolder holder = (MoreItemHolder) view.getTag();
                if (holder != null) {
                    // The spinner is visible only while the activity reports a footer load in
                    // progress.
                    if (RelativeRecListActivity.isFooterLoading(this.activity)) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }

        // For a null item, view is never assigned and null is returned.
        return view;
    }
}
