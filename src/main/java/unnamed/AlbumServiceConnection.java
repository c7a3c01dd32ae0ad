/*
 * Keeps the album activity's music service reference in step with the service binding. On connect
 * it stores the service and registers the activity for callbacks. If the album's audio is cached,
 * it then either adopts the service's current item when this album is already playing, or syncs
 * the player. On disconnect it unregisters the activity and clears the reference.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

public class AlbumServiceConnection implements ServiceConnection {
    final TreasuryAlbumActivity activity;

    public AlbumServiceConnection(TreasuryAlbumActivity treasuryAlbumActivity) {
        activity = treasuryAlbumActivity;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        // The activity is unregistered before the reference is cleared, because the call needs the
        // stored service.
        TreasuryAlbumActivity.getMusicService(activity).unregisterCallback(activity);
        TreasuryAlbumActivity.setMusicService(activity, null);
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder is cast to MusicService.MusicBinder, so any other binder type would throw
        // ClassCastException.
        TreasuryAlbumActivity.setMusicService(activity, ((MusicService.MusicBinder) ibinder).getService());
        TreasuryAlbumActivity.getMusicService(activity).registerCallback(activity);
        if (TreasuryAlbumActivity.isAudioCached(activity)) {
            // When this album is already playing, the current track is shown, the play icon is set
            // and the list scrolls to it, with the sync called with false.
            if (TreasuryAlbumActivity.getMusicService(activity).getAlbumId() == TreasuryAlbumActivity.getAlbumId(activity)
                    && TreasuryAlbumActivity.getMusicService(activity).getState() == MusicService.State.Playing) {
                TreasuryAlbumActivity.setCurrentItem(activity, TreasuryAlbumActivity.getMusicService(activity).getCurMusicItem());
                TreasuryAlbumActivity.callSyncPlayer(activity, false);
                TreasuryAlbumActivity.callSetPlayIcon(activity, true);
                TreasuryAlbumActivity.callScrollToCurrent(activity);
                return;
            }
            // Any other cached case syncs with true, the same argument the load handlers use.
            TreasuryAlbumActivity.callSyncPlayer(activity, true);
        }
    }

}
