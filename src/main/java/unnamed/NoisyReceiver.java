/*
 * Pauses the player when the system broadcasts that audio is becoming noisy. register and
 * unregister attach and detach it on the player's context and must be called in pairs.
 * Unregistering a receiver that was never registered throws IllegalArgumentException.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dw.btime.shopping.media.VideoPlayer;

public class NoisyReceiver extends BroadcastReceiver {
    private NoisyReceiver(VideoPlayer player) {
        this.player = player;
    }

    // The second argument is not used.
    public NoisyReceiver(VideoPlayer player, NoisyReceiver ignored) {
        this(player);
    }

    public void register() {
        VideoPlayer.getContext(player).registerReceiver(this, new IntentFilter(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    public void unregister() {
        VideoPlayer.getContext(player).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The pause happens only while the view is playing, so a broadcast that arrives while
        // paused or stopped changes nothing.
        if (VideoPlayer.getVideoView(player).isPlaying()) {
            VideoPlayer.callPausePlayback(player);
        }
    }

    final VideoPlayer player;
}
