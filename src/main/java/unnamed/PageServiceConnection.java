package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.TreasuryPageActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

/**
 * Binds the music service to the page screen and shows the player bar when a playlist is active.
 */
public class PageServiceConnection implements ServiceConnection {
    final TreasuryPageActivity activity;

    public PageServiceConnection(TreasuryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unregister before nulling the reference, or the callback could not be removed.
        TreasuryPageActivity.getMusicService(activity).unregisterCallback(activity);
        TreasuryPageActivity.setMusicService(activity, null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        TreasuryPageActivity.setMusicService(activity, ((MusicService.MusicBinder) service).getService());
        // Read the current track before registering the callback; the title shown below comes from
        // this snapshot.
        TreasuryAudioItem data = TreasuryPageActivity.getMusicService(activity).getCurMusicItem();
        TreasuryPageActivity.getMusicService(activity).registerCallback(activity);
        if (TreasuryPageActivity.getMusicService(activity).isPlayed()) {
            MusicService.State state = TreasuryPageActivity.getMusicService(activity).getState();
            // The player bar is shown only if something has played and the playlist is non-empty.
            if (!TreasuryPageActivity.getMusicService(activity).isPlayListEmpty()) {
                TreasuryPageActivity.setPlayerBarVisible(activity, true);
                TreasuryPageActivity.updatePlayState(activity, state);
                if (data != null) {
                    TreasuryPageActivity.setTitleText(activity, data.title);
                }
            }
        }
    }
}
