/*
 * Handles the reply to the add-favorite request whose id the activity stored, mirroring
 * AlbumDownloadListener with the outcome reversed. Success, or arg1 12001, marks the album liked
 * and sets the favorite label. Other results mark it unliked and show the error. The icon is then
 * refreshed, and the bottom bar is hidden a second later.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

public class AlbumLoadListener implements BTMessageLooper.OnMessageListener {
    final TreasuryAlbumActivity activity;

    public AlbumLoadListener(TreasuryAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        int requestId = msg.getData().getInt("requestId", 0);
        // An id of 0 means nothing is outstanding. Clearing the id right after a match makes any
        // repeated reply a no-op.
        if (TreasuryAlbumActivity.getFavoriteRequestId(activity) != 0 && TreasuryAlbumActivity.getFavoriteRequestId(activity) == requestId) {
            TreasuryAlbumActivity.setFavoriteRequestId(activity, 0);
            // arg1 12001 is treated like success, so the album shows as liked and no error tip
            // appears.
            if (TreasuryAlbumActivity.isMessageOK(msg) || msg.arg1 == 12001) {
                TreasuryAlbumActivity.getFavoriteText(activity).setText(R.string.str_treasury_favorite);
                TreasuryAlbumActivity.setLiked(activity, true);
            } else {
                TreasuryAlbumActivity.setLiked(activity, false);
                CommonUI.showError(activity, msg.arg1);
            }
            TreasuryAlbumActivity.callUpdateFavoriteIcon(activity);
            TreasuryAlbumActivity.getProgressHandler(activity).postDelayed(new AlbumProgressReset(this), 1000);
        }
    }
}
