/*
 * Wraps one FolderListView and, when run, passes it to the static FolderListView.refreshFolderView
 * so the list is redrawn.
 */
package unnamed;

import com.dw.btime.shopping.mediapicker.FolderListView;

/**
 * Posted by the folder list's worker once every folder is added.
 */
public class UpdateViewRunnable implements Runnable {
    final FolderListView listView;

    public UpdateViewRunnable(FolderListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        FolderListView.refreshFolderView(listView);
    }
}
