/*
 * Checks whether the video view is playing. If it is, the controller overlay shows its playing
 * state. If not, the player's progress checker is posted to run 250 ms later.
 */
package unnamed;

import com.dw.btime.shopping.media.VideoPlayer;

public class ProgressUpdater implements Runnable {
    public ProgressUpdater(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (VideoPlayer.getVideoView(player).isPlaying()) {
            VideoPlayer.getControllerOverlay(player).showPlaying();
        } else {
            VideoPlayer.getProgressHandler(player).postDelayed(VideoPlayer.getProgressChecker(player), 250);
        }
    }

    final VideoPlayer player;
}
