/*
 * Receives messages from the download list's worker threads and applies their results on this
 * handler's own looper thread, where the activity's items and adapter are changed. Message 100
 * from AlbumDeleteThread hides the progress, removes the album row whose id is in arg1 and sets
 * the empty view. Message 101 from DownloadLoadThread drops the load thread, rebuilds rows and
 * scrolls to the playing track. Messages 102 and 103 drop the load thread, call startDownload and
 * hide the progress dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.view.Common;

public class DownloadListHandler extends Handler {
    final TreasuryDownloadListActivity activity;

    public DownloadListHandler(TreasuryDownloadListActivity activity) {
        // The no-argument Handler constructor binds to the looper of the thread creating it, so
        // messages are handled on that thread.
        super();
        this.activity = activity;
    }

    public void handleMessage(final Message message) {
        // 100: an album was deleted, arg1 holds its id
        if (message.what == 100) {
            TreasuryDownloadListActivity.setProgressVisible(this.activity, false);
            for (int i = 0; i < TreasuryDownloadListActivity.getItems(this.activity).size(); ++i) {
                final Common.Item item = (Common.Item) TreasuryDownloadListActivity.getItems(this.activity).get(i);
                // Matched by type 1 and albId rather than position because rows may change while
                // the delete thread runs; breaking after the first match keeps i valid.
                if (item != null && item.type == 1 && ((TreasuryAlbumItem)item).albId == message.arg1) {
                    TreasuryDownloadListActivity.getItems(this.activity).remove(i);
                    if (TreasuryDownloadListActivity.getAdapter(this.activity) != null) {
                        TreasuryDownloadListActivity.getAdapter(this.activity).notifyDataSetChanged();
                    }
                    break;
                }
            }
            if (TreasuryDownloadListActivity.getItems(this.activity) != null && TreasuryDownloadListActivity.getItems(this.activity).size() > 0) {
                TreasuryDownloadListActivity.setEmptyViewVisible(this.activity, false, false);
            }
            else {
                TreasuryDownloadListActivity.setEmptyViewVisible(this.activity, true, false);
            }
        }
        // 101: the downloaded albums and tracks have been loaded
        else if (message.what == 101) {
            // If interrupt throws, the catch still clears the field, so the stored load thread
            // ends up null either way.
            try {
                if (TreasuryDownloadListActivity.getLoadThread(this.activity) != null) {
                    TreasuryDownloadListActivity.getLoadThread(this.activity).interrupt();
                    TreasuryDownloadListActivity.setLoadThread(this.activity, null);
                }
            }
            catch (Exception ex) {
                TreasuryDownloadListActivity.setLoadThread(this.activity, null);
            }
            TreasuryDownloadListActivity.rebuildItems(this.activity);
            TreasuryDownloadListActivity.scrollToPlaying(this.activity);
        }
        else if (message.what == 102 || message.what == 103) {
            try {
                if (TreasuryDownloadListActivity.getLoadThread(this.activity) != null) {
                    TreasuryDownloadListActivity.getLoadThread(this.activity).interrupt();
                    TreasuryDownloadListActivity.setLoadThread(this.activity, null);
                }
            }
            catch (Exception ex2) {
                TreasuryDownloadListActivity.setLoadThread(this.activity, null);
            }
            // startDownload is called before the progress dialog is hidden.
            BTEngine.singleton().getTreasuryMgr().startDownload();
            TreasuryDownloadListActivity.hideProgressDialog(this.activity);
        }
    }
}
