/*
 * Loads the downloaded albums and tracks through TreasuryMgr on a background thread, then posts
 * message 101 to the activity's handler, which drops this thread and rebuilds the list rows.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;

public class DownloadLoadThread extends Thread {
    final TreasuryDownloadListActivity activity;

    public DownloadLoadThread(TreasuryDownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
        // Return values are not used here; the handler calls rebuildItems once message 101
        // arrives.
        mgr.getDownAlbums();
        mgr.getDownMusics();
        // With no handler, no message is sent and the rows are not rebuilt.
        if (TreasuryDownloadListActivity.getHandler(this.activity) != null) {
            Message message = TreasuryDownloadListActivity.getHandler(this.activity).obtainMessage(101);
            TreasuryDownloadListActivity.getHandler(this.activity).sendMessage(message);
        }
    }
}
