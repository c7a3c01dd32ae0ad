/*
 * Runs VideoPlayer.callProbeContentLength for one player on a separate thread, so that call does
 * not run on the thread that starts it.
 */
package unnamed;

import com.dw.btime.shopping.media.VideoPlayer;

public class CacheWriterThread extends Thread {
    public CacheWriterThread(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        VideoPlayer.callProbeContentLength(player);
    }

    final VideoPlayer player;
}
