/*
 * Links a TreasuryBaseActivity to the music service through its mService field. On connect it
 * registers the activity for callbacks and may update the title bar; on disconnect it unregisters
 * and nulls the field.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.TreasuryBaseActivity;

public class MusicServiceConnection4 implements ServiceConnection {
    final TreasuryBaseActivity activity;

    public MusicServiceConnection4(TreasuryBaseActivity treasuryBaseActivity) {
        this.activity = treasuryBaseActivity;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Unregistering reads mService, so it must run before the field is nulled.
        this.activity.mService.unregisterCallback(this.activity);
        this.activity.mService = null;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.mService = ((MusicService.MusicBinder) iBinder).getService();
        this.activity.mService.registerCallback(this.activity);
        // The title bar is updated only when the service reports it has played and its play list
        // is not empty; otherwise it is left as it was.
        if (this.activity.mService.isPlayed()) {
            MusicService.State state = this.activity.mService.getState();
            if (!this.activity.mService.isPlayListEmpty()) {
                this.activity.setTitlebarPlay(state);
            }
        }
    }
}
