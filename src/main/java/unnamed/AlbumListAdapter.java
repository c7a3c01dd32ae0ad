/*
 * Adapts the album list view's data list to a ListView with two row kinds: type 0 is a load-more
 * footer, and any other type is an AlbumDateSection drawn by AlbumDateRowView. Counts and items
 * are read straight from AlbumListView's data list, so the adapter keeps no copy, and a null list
 * shows as empty.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.album.AlbumListView;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

public class AlbumListAdapter extends BaseAdapter {
    final AlbumListView albumListView;
    private Context context;

    public AlbumListAdapter(AlbumListView albumListView, Context context) {
        this.albumListView = albumListView;
        this.context = context;
        // Construction clears the list view's loading-more flag, so the footer starts in its idle
        // state.
        AlbumListView.setLoadingMore(albumListView, false);
    }

    public int getCount() {
        return (AlbumListView.getDataList(albumListView) != null ? AlbumListView.getDataList(albumListView).size() : 0);
    }

    public Object getItem(int position) {
        return (AlbumListView.getDataList(albumListView) != null ? AlbumListView.getDataList(albumListView).get(position) : null);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the Item's own type. It must be 0 or 1, because getViewTypeCount reports two kinds.
     */
    public int getItemViewType(int position) {
        Item item = (Item)getItem(position);
        return item.type;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = (Item)getItem(position);
        View v = convertView;
        // A view is created only when none is recycled. ListView passes back a convertView of the
        // same view type, so the casts below match the item.
        if (v == null) {
            if (item.type == 0) {
                v = AlbumListView.getLayoutInflater(albumListView).inflate(R.layout.list_more, parent, false);
                MoreItemHolder holder = new MoreItemHolder();
                holder.progressBar = v.findViewById(R.id.more_progress);
                holder.more = v.findViewById(R.id.next_page);
                holder.loading = v.findViewById(R.id.loading);
                v.setTag(holder);
                // Tapping the footer starts loading again through AlbumLoadMoreClickListener.
                v.setOnClickListener(new AlbumLoadMoreClickListener(this));
            } else {
                v = new AlbumDateRowView(albumListView, context);
            }
        }
        if (item.type == 0) {
            MoreItemHolder holder = (MoreItemHolder)v.getTag();
            // While loading, the footer shows the progress bar and the loading text and hides the
            // more control; otherwise it does the reverse.
            if (AlbumListView.isLoadingMore(albumListView)) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.VISIBLE);
                holder.more.setVisibility(View.GONE);
            } else {
                holder.more.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            AlbumDateRowView dateRowView = (AlbumDateRowView)v;
            dateRowView.bind((AlbumDateSection)item, position);
        }
        return v;
    }
}
