/*
 * Handles the reply to the favorite request whose id the activity stored, and ignores other
 * replies. On success the label becomes the download text and the album is marked not liked. On
 * failure it stays liked and the error is shown. Either way the icon is refreshed, and the bottom
 * bar is hidden one second later.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

public class AlbumDownloadListener implements BTMessageLooper.OnMessageListener {
    final TreasuryAlbumActivity activity;

    public AlbumDownloadListener(TreasuryAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        int requestId = msg.getData().getInt("requestId", 0);
        // A stored id of 0 means no request is pending, so a reply whose bundle lacks "requestId"
        // (read as 0) never matches.
        if (TreasuryAlbumActivity.getFavoriteRequestId(activity) != 0 && TreasuryAlbumActivity.getFavoriteRequestId(activity) == requestId) {
            // The id is cleared before handling, so a second reply for the same request is
            // ignored.
            TreasuryAlbumActivity.setFavoriteRequestId(activity, 0);
            if (TreasuryAlbumActivity.isMessageOK(msg)) {
                TreasuryAlbumActivity.getFavoriteText(activity).setText(R.string.str_treasury_download);
                TreasuryAlbumActivity.setLiked(activity, false);
            } else {
                TreasuryAlbumActivity.setLiked(activity, true);
                CommonUI.showError(activity, msg.arg1);
            }
            TreasuryAlbumActivity.callUpdateFavoriteIcon(activity);
            TreasuryAlbumActivity.getProgressHandler(activity).postDelayed(new AlbumDownloadReset(this), 1000);
        }
    }
}
