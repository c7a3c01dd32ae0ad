/*
 * Callbacks for the dialog shown before downloading on a connection other than type 1. The
 * positive button starts the full album download, and the negative one does nothing.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.view.BTDialog;

public class AlbumWifiDialogListener implements BTDialog.OnDlgClickListener {
    final TreasuryAlbumActivity activity;

    @Override
    public void onNegativeClick() {
    }

    public AlbumWifiDialogListener(TreasuryAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        TreasuryAlbumActivity.callStartDownloadAll(this.activity);
    }
}
