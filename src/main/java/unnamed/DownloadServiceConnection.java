/*
 * Links the download list activity to the music service. On connect it stores the service,
 * registers the activity for callbacks and marks the current track's isPlaying from the service
 * state. It then hands that track to the activity and refreshes the play state; on disconnect it
 * unregisters and clears the stored service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

public class DownloadServiceConnection implements ServiceConnection {
    final TreasuryDownloadListActivity activity;

    public DownloadServiceConnection(TreasuryDownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Unregistering must come before the service is cleared, since it reaches the service
        // through the same getter.
        TreasuryDownloadListActivity.getMusicService(this.activity).unregisterCallback(this.activity);
        TreasuryDownloadListActivity.setMusicService(this.activity, (MusicService) null);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        MusicService service = ((MusicService.MusicBinder) iBinder).getService();
        TreasuryDownloadListActivity.setMusicService(this.activity, service);
        TreasuryDownloadListActivity.getMusicService(this.activity).registerCallback(this.activity);
        TreasuryAudioItem currentMusicItem = TreasuryDownloadListActivity.getMusicService(this.activity).getCurMusicItem();
        if (currentMusicItem != null) {
            // isPlaying becomes true only for State.Playing; any other state sets it false.
            currentMusicItem.isPlaying = TreasuryDownloadListActivity.getMusicService(this.activity).getState() == MusicService.State.Playing;
        }
        // Called even when there is no current track, so null is passed through as the playing
        // item.
        TreasuryDownloadListActivity.setPlayingItem(this.activity, currentMusicItem);
        TreasuryDownloadListActivity.refreshPlayState(this.activity, true);
    }
}
