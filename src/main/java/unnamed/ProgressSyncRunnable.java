/*
 * Calls callUpdateTimes, then reposts the player's resume runnable so it fires on the next whole
 * second of position. Example: a position of 3,400 ms gives a delay of 1000 − 400 = 600 ms.
 */
package unnamed;

import com.dw.btime.shopping.media.VideoPlayer;

public class ProgressSyncRunnable implements Runnable {
    public ProgressSyncRunnable(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        int currentPosition = VideoPlayer.callUpdateTimes(player);
        VideoPlayer.getProgressHandler(player).postDelayed(VideoPlayer.getResumeRunnable(player),
                1000 - (currentPosition % 1000));
    }

    final VideoPlayer player;
}
