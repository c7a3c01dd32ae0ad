/*
 * Shows FolderListView's folders as list rows. The folder list is read from the view on every
 * call, and rows are recycled through a FolderViewHolder kept in each row's tag. For a folder
 * whose thumbState is 0, getView also starts the cover load, but only while the list is not
 * scrolling.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mediapicker.FolderListView;

import java.util.ArrayList;

/**
 * Rows of the media picker's folder list; a row without its cover yet asks for it once the list
 * is not scrolling.
 */
public class FolderAdapter extends BaseAdapter {
    final FolderListView listView;
    private final LayoutInflater inflater;

    public FolderAdapter(FolderListView listView, LayoutInflater inflater) {
        this.listView = listView;
        this.inflater = inflater;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Not cached, so the count and the items always come from the list the view holds now, and
     * refresh only has to notify.
     */
    private ArrayList folders() {
        return FolderListView.getFolders(listView);
    }

    @Override
    public int getCount() {
        return folders().size();
    }

    @Override
    public Object getItem(int position) {
        return folders().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a folder when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FolderViewHolder holder;
        // A new row stores its holder as its tag and a recycled row reads that tag back, so every
        // row inflated here must keep its holder tag.
        if (row == null) {
            row = inflater.inflate(R.layout.picker_folder_item, parent, false);
            holder = new FolderViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (FolderViewHolder) row.getTag();
        }
        FolderItem folder = (FolderItem) getItem(position);
        holder.bind(folder);
        // No load is started during scrolling. A row that skipped its request gets one only on a
        // later getView call while the list is idle.
        if (!FolderListView.isScrolling(listView) && (folder.thumbState == 0)) {
            FolderListView.loadThumbnailOf(listView, position);
        }
        return row;
    }
}
