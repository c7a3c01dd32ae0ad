/*
 * Named thread whose only work is one call to FolderListView.rebuildFolders. It runs once and then
 * ends.
 */
package unnamed;

import com.dw.btime.shopping.mediapicker.FolderListView;

/**
 * Worker of the media picker's folder list: queries the folders off the UI thread.
 */
public class FolderWorkerThread extends Thread {
    final FolderListView listView;

    public FolderWorkerThread(FolderListView listView, String name) {
        super(name);
        this.listView = listView;
    }

    @Override
    public void run() {
        FolderListView.rebuildFolders(listView);
    }
}
