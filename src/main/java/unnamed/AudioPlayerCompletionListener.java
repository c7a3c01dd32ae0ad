/*
 * Stops the given AudioPlayer as soon as its MediaPlayer reports that playback has reached the
 * end.
 */
package unnamed;

import android.media.MediaPlayer;

import com.dw.btime.shopping.media.AudioPlayer;

public class AudioPlayerCompletionListener implements MediaPlayer.OnCompletionListener
{
	final AudioPlayer player;
	
	public AudioPlayerCompletionListener(AudioPlayer player) {
		this.player = player;
	}

	public void onCompletion(MediaPlayer mp) {
		player.stopPlay();
	}
}
