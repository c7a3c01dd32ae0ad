/*
 * Defers adding one FolderItem to a FolderListView until it is run, then calls the view's static
 * addFolderOf with the folder captured at construction.
 */
package unnamed;

import com.dw.btime.shopping.mediapicker.FolderListView;

/**
 * Posted by the folder list's worker: adds a folder it found to the list on the UI thread.
 */
public class AddCameraFolderRunnable implements Runnable {
    final FolderListView listView;
    final FolderItem folder;

    public AddCameraFolderRunnable(FolderListView listView, FolderItem folder) {
        this.listView = listView;
        this.folder = folder;
    }

    @Override
    public void run() {
        FolderListView.addFolderOf(listView, folder);
    }
}
