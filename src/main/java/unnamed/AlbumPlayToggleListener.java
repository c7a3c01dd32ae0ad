/*
 * Toggles play and pause through the activity when the album's play button is clicked, and does
 * nothing until the music service is bound.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

public class AlbumPlayToggleListener implements View.OnClickListener {
    final TreasuryAlbumActivity activity;

    public AlbumPlayToggleListener(TreasuryAlbumActivity treasuryAlbumActivity) {
        activity = treasuryAlbumActivity;
    }

    @Override
    public void onClick(View v) {
        if (TreasuryAlbumActivity.getMusicService(activity) != null) {
            TreasuryAlbumActivity.callTogglePlay(activity);
        }
    }
}
