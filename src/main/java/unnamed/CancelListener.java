/*
 * Dialog cancel handler for the download list activity: when the dialog is cancelled it calls
 * hideProgressDialog on the stored activity, whichever dialog was passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;

public class CancelListener implements DialogInterface.OnCancelListener {
    final TreasuryDownloadListActivity activity;

    public CancelListener(TreasuryDownloadListActivity treasuryDownloadListActivity) {
        this.activity = treasuryDownloadListActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        TreasuryDownloadListActivity.hideProgressDialog(this.activity);
    }
}
