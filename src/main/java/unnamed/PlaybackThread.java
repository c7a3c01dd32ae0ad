/*
 * A named thread that runs VideoPlayer.callRunProxyServer for one player, so that call runs off
 * the caller's thread.
 */
package unnamed;

import com.dw.btime.shopping.media.VideoPlayer;

public class PlaybackThread extends Thread {
    public PlaybackThread(VideoPlayer player, String threadName) {
        super(threadName);
        this.player = player;
    }

    @Override
    public void run() {
        VideoPlayer.callRunProxyServer(player);
    }

    final VideoPlayer player;
}
