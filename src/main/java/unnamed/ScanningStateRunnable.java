/*
 * Carries a scanning flag fixed when it is built and applies it through FolderListView.setScanning
 * when run, so showing and hiding share this one class.
 */
package unnamed;

import com.dw.btime.shopping.mediapicker.FolderListView;

/**
 * Posted by the folder list's worker: shows or hides the scanning dialog on the UI thread.
 */
public class ScanningStateRunnable implements Runnable {
    final FolderListView listView;
    final boolean scanning;

    public ScanningStateRunnable(FolderListView listView, boolean scanning) {
        this.listView = listView;
        this.scanning = scanning;
    }

    @Override
    public void run() {
        FolderListView.setScanning(listView, scanning);
    }
}
