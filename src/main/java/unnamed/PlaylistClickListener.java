/*
 * Opens the audio player's play list when the play list control is clicked, through
 * requestShowPlayList.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;

public class PlaylistClickListener implements View.OnClickListener {
    final TreasuryAudioPlayActivity activity;

    public PlaylistClickListener(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        TreasuryAudioPlayActivity.requestShowPlayList(this.activity);
    }
}
