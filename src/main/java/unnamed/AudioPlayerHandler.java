/*
 * Forwards messages to AudioPlayer.dispatchMessage while holding the player only through a weak
 * reference, so a queued message does not keep the player alive.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.media.AudioPlayer;

import java.lang.ref.WeakReference;

public class AudioPlayerHandler extends Handler {
	private final WeakReference<AudioPlayer> playerRef;
	
	public AudioPlayerHandler(AudioPlayer player) {
		playerRef = new WeakReference<AudioPlayer>(player);
	}

	@Override
	public void handleMessage(Message msg) {
		AudioPlayer player = playerRef.get();
		// Once the player has been collected, incoming messages are dropped.
		if(player != null) {
			AudioPlayer.dispatchMessage(player, msg);
		}
	}
}
