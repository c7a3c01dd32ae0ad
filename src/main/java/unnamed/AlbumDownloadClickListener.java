/*
 * Download-all button handler that logs an analytics event, then branches on network state. With
 * no network it shows a tip. With network type 1 it starts the download at once, and any other
 * connection goes through a confirmation dialog first.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.util.Utils;

public class AlbumDownloadClickListener implements View.OnClickListener {
    final TreasuryAlbumActivity activity;

    public AlbumDownloadClickListener(TreasuryAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Flurry.logEvent("Download Library Album");
        if (Utils.networkIsAvailable(activity)) {
            if (Utils.networkIsAvailable(activity, 1)) {
                TreasuryAlbumActivity.callStartDownloadAll(activity);
            } else {
                // The dialog's positive button (AlbumWifiDialogListener) calls the same download
                // start, so both branches end in the same place.
                TreasuryAlbumActivity.callShowConfirmDialog(activity);
            }
        } else {
            CommonUI.showTipInfo(activity, R.string.no_connection);
        }
    }
}
