/*
 * Toggles playback when the play/pause control is clicked. Paused or stopped audio starts only
 * when a network is available. Playing audio is paused, and any other state or an unbound service
 * is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.util.Utils;

public class PlayPauseClickListener implements View.OnClickListener {
    final TreasuryAudioPlayActivity activity;

    public PlayPauseClickListener(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (TreasuryAudioPlayActivity.getMusicService(this.activity) != null) {
            final MusicService.State state = TreasuryAudioPlayActivity.getMusicService(this.activity).getState();
            // Only starting playback needs the network. Pausing works offline.
            if (state == MusicService.State.Paused || state == MusicService.State.Stopped) {
                if (Utils.networkIsAvailable(this.activity)) {
                    TreasuryAudioPlayActivity.getMusicService(this.activity).play();
                } else {
                    CommonUI.showTipInfo(this.activity, R.string.err_network);
                }
            } else if (state == MusicService.State.Playing) {
                // pause is called with false, the only flag value this listener uses.
                TreasuryAudioPlayActivity.getMusicService(this.activity).pause(false);
            }
        }
    }
}
