/*
 * Links the treasury main activity to the music service. On connect it stores the service on the
 * activity and registers the activity for callbacks. It then refreshes the play state if the
 * service has played and its playlist is not empty. On disconnect it undoes both steps.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.TreasuryMainActivity;

public class MainServiceConnection implements ServiceConnection {
    final TreasuryMainActivity activity;

    public MainServiceConnection(TreasuryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unregister before the reference is cleared, because the getter is the only path to the
        // service instance.
        TreasuryMainActivity.getMusicService(activity).unregisterCallback(activity);
        TreasuryMainActivity.setMusicService(activity, null);
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The binder is cast to MusicService.MusicBinder, so this connection works only with that
        // service's binder.
        TreasuryMainActivity.setMusicService(activity, ((MusicService.MusicBinder) service).getService());
        TreasuryMainActivity.getMusicService(activity).registerCallback(activity);
        // The play state is refreshed only when the service reports an earlier play and a
        // non-empty playlist.
        if (TreasuryMainActivity.getMusicService(activity).isPlayed()) {
            MusicService.State state = TreasuryMainActivity.getMusicService(activity).getState();
            if (!TreasuryMainActivity.getMusicService(activity).isPlayListEmpty()) {
                TreasuryMainActivity.refreshPlayState(activity, state);
            }
        }
    }
}
