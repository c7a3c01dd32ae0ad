/*
 * Sets the player's seek-allowed flag to true whenever MediaPlayer reports that a seek has
 * finished, whichever seek that was.
 */
package unnamed;

import android.media.MediaPlayer;

import com.dw.btime.shopping.media.VideoPlayer;

public class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public SeekCompleteListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        VideoPlayer.setSeekAllowed(player, true);
    }

    final VideoPlayer player;
}
