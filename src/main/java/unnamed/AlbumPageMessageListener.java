/*
 * Handles replies to the album's paged audio request, acting only on the reply whose request id
 * matches the one the activity is waiting for. The matching id is then cleared. On success the
 * items reload and the player is synced; on failure the empty view or an error is shown, as in the
 * album load handler.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

public class AlbumPageMessageListener
        implements BTMessageLooper.OnMessageListener {
    final TreasuryAlbumActivity activity;

    public AlbumPageMessageListener(TreasuryAlbumActivity treasuryAlbumActivity) {
        activity = treasuryAlbumActivity;
    }

    @Override
    public void onMessage(Message msg) {
        int requestId = msg.getData().getInt("requestId", 0);
        TreasuryAlbumActivity.callShowState(activity, 0);
        // A stored id of 0 means no request is pending, and a different id marks a stale reply:
        // with 7 stored, a reply carrying 5 is dropped, though the loading state has already been
        // cleared above.
        if (TreasuryAlbumActivity.getAudioRequestId(activity) == 0
                || TreasuryAlbumActivity.getAudioRequestId(activity) != requestId) {
            return;
        }
        // Cleared so that a second reply with the same id is ignored.
        TreasuryAlbumActivity.setAudioRequestId(activity, 0);
        if (TreasuryAlbumActivity.isMessageOK(msg)) {
            TreasuryAlbumActivity.callLoadItems(activity);
            TreasuryAlbumActivity.callSyncPlayer(activity, true);
        } else if (TreasuryAlbumActivity.getItems(activity) == null
                || TreasuryAlbumActivity.getItems(activity).isEmpty()) {
            TreasuryAlbumActivity.callSetEmptyViewVisible(activity, true, true);
        } else if (!TreasuryAlbumActivity.isPaused(activity)) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
