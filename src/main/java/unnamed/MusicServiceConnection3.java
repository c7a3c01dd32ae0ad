/*
 * Binds the audio player activity to MusicService. On connect it stores the service, registers the
 * activity for callbacks, and either asks to confirm playback or starts the current item and
 * copies the play list. After either branch it syncs the progress bar, current time, timer text
 * and play mode. On disconnect it unregisters and clears the stored service, in that order.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;

public class MusicServiceConnection3 implements ServiceConnection {
    final TreasuryAudioPlayActivity activity;

    public MusicServiceConnection3(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Unregistering has to come before the reference is cleared, since the service is reached
        // through that reference.
        TreasuryAudioPlayActivity.getMusicService(this.activity).unregisterCallback(this.activity);
        TreasuryAudioPlayActivity.setMusicService(this.activity, null);
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // The cast only works when the binder is a MusicService.MusicBinder.
        TreasuryAudioPlayActivity.setMusicService(this.activity, ((MusicService.MusicBinder) service).getService());
        // Registering here lets the activity receive service callbacks from now on.
        TreasuryAudioPlayActivity.getMusicService(this.activity).registerCallback(this.activity);
        // When the local file check reports a problem, only the confirmation is requested, and
        // item setup and the play list copy are skipped.
        if (TreasuryAudioPlayActivity.checkLocalFileMissing(this.activity)) {
            TreasuryAudioPlayActivity.requestPlayConfirm(this.activity);
        } else {
            // isMusicPlay is passed as the play flag, unlike the resume dialog, which passes a
            // fixed true or false.
            TreasuryAudioPlayActivity.requestInitMusicItem(this.activity, TreasuryAudioPlayActivity.isMusicPlay(this.activity), TreasuryAudioPlayActivity.isFromParentAst(this.activity), TreasuryAudioPlayActivity.isFromTreasurySearch(this.activity), TreasuryAudioPlayActivity.isFromDownloadList(this.activity), TreasuryAudioPlayActivity.isFromPgntMain(this.activity));
            if (TreasuryAudioPlayActivity.getMusicService(this.activity).getState() == MusicService.State.Playing && TreasuryAudioPlayActivity.getPlayButton(this.activity) != null) {
                TreasuryAudioPlayActivity.getPlayButton(this.activity).setImageResource(R.drawable.ic_treasury_player_pause_playing);
            }
            // The play list is copied after item setup so that it matches what the service holds
            // once set up.
            TreasuryAudioPlayActivity.setPlayList(this.activity, TreasuryAudioPlayActivity.getMusicService(this.activity).getPlayList());
        }
        // Progress and time are synced whichever branch ran above.
        if (TreasuryAudioPlayActivity.getProgressBar(this.activity) != null) {
            TreasuryAudioPlayActivity.getProgressBar(this.activity).setProgress(TreasuryAudioPlayActivity.getMusicService(this.activity).getProgress());
        }
        if (TreasuryAudioPlayActivity.getCurrentTimeView(this.activity) != null) {
            TreasuryAudioPlayActivity.getCurrentTimeView(this.activity).setText(TreasuryAudioItemView.getDurationString(TreasuryAudioPlayActivity.getMusicService(this.activity).getCurrentPos()));
        }
        // In always-play mode, the timer view shows the no-timer text.
        if (TreasuryAudioPlayActivity.getMusicService(this.activity).isAlwaysPlay() && TreasuryAudioPlayActivity.getTimerView(this.activity) != null) {
            TreasuryAudioPlayActivity.getTimerView(this.activity).setText(R.string.str_treasury_no_timer);
        }
        TreasuryAudioPlayActivity.requestRefreshPlayMode(this.activity);
    }
}
