/*
 * Turns a tap in the folder list into a folder index and opens that folder through FolderListView.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.mediapicker.FolderListView;

/**
 * Opens the tapped folder of the media picker's folder list.
 */
public class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderListView listView;

    public FolderItemClickListener(FolderListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come before the folders, so subtracting their count gives the folder index.
        // Taps on a header or past the last folder give an out-of-range index and are ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index < FolderListView.getFolders(listView).size()) {
            FolderListView.browseFolderAt(listView, index);
        }
    }
}
