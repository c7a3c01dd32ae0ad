/*
 * Broadcast receiver held by MusicService. It checks the action itself, so a null intent or any
 * other action is ignored; only stop_music_service calls service.quit(true).
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.musicplayer.MusicService;

/**
 * MusicService's receiver of the "stop_music_service" broadcast: shuts the player down, keeping
 * the play state for later.
 */
public class StopReceiver extends BroadcastReceiver {
    final MusicService service;

    public StopReceiver(MusicService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "stop_music_service".equals(intent.getAction())) {
            service.quit(true);
        }
    }
}
