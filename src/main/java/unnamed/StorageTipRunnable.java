/*
 * run() only forwards to FolderListView.showStorageTipOf, so the tip's text and look are decided
 * there.
 */
package unnamed;

import com.dw.btime.shopping.mediapicker.FolderListView;

/**
 * Posted by the folder list's worker when the storage is almost full.
 */
public class StorageTipRunnable implements Runnable {
    final FolderListView listView;

    public StorageTipRunnable(FolderListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        FolderListView.showStorageTipOf(listView);
    }
}
