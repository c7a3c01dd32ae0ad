/*
 * Handles picks in a BTDialog list for the download list activity: only index 0 acts, calling
 * showClearDialog, and other indices are ignored.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.view.BTDialog;

public class ListItemClickListener implements BTDialog.OnDlgListItemClickListener {
    final TreasuryDownloadListActivity activity;

    public ListItemClickListener(TreasuryDownloadListActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onListItemClick(int i) {
        if (i == 0) {
            TreasuryDownloadListActivity.showClearDialog(this.activity);
        }
    }
}
