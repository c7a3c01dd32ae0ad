/*
 * Handles the reply to the album load request. On success it applies the returned album data,
 * rebuilds the item list, syncs with the player, refreshes the play icon and scrolls to the
 * current track. On failure it shows the empty view when nothing has been loaded, or an error when
 * the screen is not paused.
 */
package unnamed;

import com.bravero.webser.library.api.LibAlbumRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

public class AlbumLoadedMessageListener implements BTMessageLooper.OnMessageListener {
    final TreasuryAlbumActivity activity;

    public AlbumLoadedMessageListener(TreasuryAlbumActivity treasuryAlbumActivity) {
        activity = treasuryAlbumActivity;
    }

    @Override
    public void onMessage(android.os.Message msg) {
        // The loading state is cleared first, whatever the outcome.
        TreasuryAlbumActivity.callShowState(activity, 0);
        if (TreasuryAlbumActivity.isMessageOK(msg)) {
            LibAlbumRes res = (LibAlbumRes) msg.obj;
            // A null response skips applying album data, but the remaining refresh steps still
            // run.
            if (res != null)
                TreasuryAlbumActivity.callApplyAlbum(activity, res.getData());
            TreasuryAlbumActivity.callLoadItems(activity);
            TreasuryAlbumActivity.callSyncPlayer(activity, true);
            TreasuryAlbumActivity.callUpdatePlayIcon(activity);
            TreasuryAlbumActivity.callScrollToCurrent(activity);
        } else
        if (TreasuryAlbumActivity.getItems(activity) == null
                || TreasuryAlbumActivity.getItems(activity).isEmpty()) {
            TreasuryAlbumActivity.callSetEmptyViewVisible(activity, true, true);
        } else
        if (!TreasuryAlbumActivity.isPaused(activity)) {
            // msg.arg1 carries the error code passed to the error display.
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
