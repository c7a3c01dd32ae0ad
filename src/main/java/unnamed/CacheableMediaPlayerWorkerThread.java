/*
 * Named thread that runs CacheableMediaPlayer.runWorker for one player; the name is passed to the
 * Thread constructor.
 */
package unnamed;

import com.dw.btime.shopping.media.CacheableMediaPlayer;

public class CacheableMediaPlayerWorkerThread extends Thread {
	final CacheableMediaPlayer player;
	
	public CacheableMediaPlayerWorkerThread(CacheableMediaPlayer player, String threadName) {
		super(threadName);
		this.player = player;
	}

	public void run() {
		CacheableMediaPlayer.runWorker(player);
	}
}
