/*
 * Skips to the next track on the bound music service when a network is available, and otherwise
 * shows a no-internet tip. While the service is not bound, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.util.Utils;

public class AlbumNextClickListener implements View.OnClickListener {
    final TreasuryAlbumActivity activity;

    public AlbumNextClickListener(TreasuryAlbumActivity treasuryAlbumActivity) {
        activity = treasuryAlbumActivity;
    }

    @Override
    public void onClick(View v) {
        if (Utils.networkIsAvailable(activity)) {
            // The service reference is null until AlbumServiceConnection stores it, and again
            // after a disconnect.
            if (TreasuryAlbumActivity.getMusicService(activity) != null) {
                TreasuryAlbumActivity.getMusicService(activity).next();
            }
        } else {
            CommonUI.showTipInfo(activity, R.string.msg_no_internet);
        }
    }
}
