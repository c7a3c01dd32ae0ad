/*
 * Links the treasury page activity to the music service. On connect it stores the service, reads
 * the current track and registers the activity for callbacks. If the service has played and the
 * playlist is non-empty, it shows the player bar with the current state and track title. On
 * disconnect it unregisters and clears the stored service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.TreasuryPageActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

public class PageServiceConnection implements ServiceConnection {
    final TreasuryPageActivity activity;

    public PageServiceConnection(TreasuryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unregister first, because after clearing there is no reference left to unregister with.
        TreasuryPageActivity.musicServiceOf(activity).unregisterCallback(activity);
        TreasuryPageActivity.setMusicServiceOf(activity, null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        TreasuryPageActivity.setMusicServiceOf(activity, ((MusicService.MusicBinder) service).getService());
        // The current item is read before registering. A null item leaves the title unset while
        // the bar is still shown.
        TreasuryAudioItem data = TreasuryPageActivity.musicServiceOf(activity).getCurMusicItem();
        TreasuryPageActivity.musicServiceOf(activity).registerCallback(activity);
        if (TreasuryPageActivity.musicServiceOf(activity).isPlayed()) {
            MusicService.State state = TreasuryPageActivity.musicServiceOf(activity).getState();
            if (!TreasuryPageActivity.musicServiceOf(activity).isPlayListEmpty()) {
                TreasuryPageActivity.setPlayerBarVisibleOf(activity, true);
                TreasuryPageActivity.updatePlayStateOf(activity, state);
                if (data != null) {
                    TreasuryPageActivity.setPlayerTitleOf(activity, data.title);
                }
            }
        }
    }
}
