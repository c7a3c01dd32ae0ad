/*
 * Confirmation handler for clearing the download list: a positive click stops downloading, cancels
 * everything, clears the list in TreasuryMgr and rebuilds the activity's rows, while a negative
 * click does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.view.BTDialog;

public class ClearDownloadListener implements BTDialog.OnDlgClickListener {
    final TreasuryDownloadListActivity activity;

    public ClearDownloadListener(TreasuryDownloadListActivity treasuryDownloadListActivity) {
        this.activity = treasuryDownloadListActivity;
    }

    @Override
    public void onPositiveClick() {
        TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
        // Stop, cancel and clear run in this order, and rebuildItems comes only after the
        // manager's list has been cleared.
        treasuryMgr.stopDownload();
        treasuryMgr.cancelAll();
        treasuryMgr.clearDownloadList();
        TreasuryDownloadListActivity.rebuildItems(this.activity);
    }

    @Override
    public void onNegativeClick() {
    }
}
