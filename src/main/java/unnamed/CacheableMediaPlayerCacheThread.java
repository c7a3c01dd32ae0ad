/*
 * Background thread whose only work is to call CacheableMediaPlayer.cacheData for one player.
 */
package unnamed;

import com.dw.btime.shopping.media.CacheableMediaPlayer;

public class CacheableMediaPlayerCacheThread extends Thread {
	final CacheableMediaPlayer player;
	
	public CacheableMediaPlayerCacheThread(CacheableMediaPlayer player) {
		this.player = player;
	}

	public void run() {
		CacheableMediaPlayer.cacheData(player);
	}
}
