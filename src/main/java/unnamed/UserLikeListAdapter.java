/*
 * Backs the liked-items list with the activity's item list. Items of type 0 get a
 * MallLikeListItemView, and any other type gets a "more" row with a progress bar. Each getView
 * call binds data from the activity, and thumbnails come from the activity through getItemThumb.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallUserLikeListActivity;
import com.dw.btime.shopping.mall.view.MallLikeListItemView;
import com.dw.btime.shopping.mall.view.MallRecommItem;
import com.dw.btime.shopping.view.Common;

public class UserLikeListAdapter extends BaseAdapter { 
    final MallUserLikeListActivity activity;
    private Context context;
    public UserLikeListAdapter(final MallUserLikeListActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty.
        return MallUserLikeListActivity.getItems(activity) == null ?
                0 : MallUserLikeListActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        // A lookup on a null list or an out-of-range position returns null instead of throwing.
        if (MallUserLikeListActivity.getItems(activity) == null ||
                position < 0 || position >= MallUserLikeListActivity.getItems(activity).size()) {
            return null;
        }
        return MallUserLikeListActivity.getItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * Item types must be 0 or 1 to fit the two view types. The position must also be valid,
     * because a null item has no type to read.
     */
    public int getItemViewType(int position) {
        Common.Item item = (Common.Item) getItem(position);
        return item.type;
    }

    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = convertView;
        Common.Item item = (Common.Item) getItem(position);
        // A new view is built only when none is recycled; the view type decides which kind of row
        // comes back as convertView.
        if (retView == null) {
            if (item.type == 0) {
                retView = new MallLikeListItemView(this.context);
            } else {
                LayoutInflater.from(this.context).inflate(R.layout.list_more, parent, false);
                retView = LayoutInflater.from(this.context).inflate(R.layout.list_more, parent,
                        false);
                // Keeping the holder on the tag lets later binds reach the progress bar without
                // another lookup.
                Common.MoreItemHolder holder = new Common.MoreItemHolder();
                holder.progressBar = retView.findViewById(R.id.item_progress);
                retView.setTag(holder);
            }
        }

        if (item.type == 0) {
            MallRecommItem recommItem = (MallRecommItem) item;
            // Any exception while binding is caught, and the row is returned showing whatever it
            // already held.
            try {
                ((MallLikeListItemView)retView).setOnMoreClickListener(this.activity);
                ((MallLikeListItemView)retView).setInfo(recommItem, position);
                Bitmap thumb = MallUserLikeListActivity.getItemThumb(activity, recommItem);
                ((MallLikeListItemView)retView).setThumb(thumb);
            } catch (Exception e) { }
        } else {
            Common.MoreItemHolder holder = (Common.MoreItemHolder) retView.getTag();
            if (holder != null) {
                // The progress bar follows the activity's loading flag on every bind.
                if (MallUserLikeListActivity.isLoadingVisible(activity)) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
        return retView;
    } 
}
