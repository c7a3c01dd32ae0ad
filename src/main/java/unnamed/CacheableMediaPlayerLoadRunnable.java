/*
 * Sets up a CacheableMediaPlayer's data source. In mode 0 it prepares the cache at the given
 * offset. It then plays from the final file if the temporary cache file has exactly the expected
 * length, and from the source URL otherwise. Any exception on that path goes to the error listener
 * with what 1. Mode 1 does nothing, and any other mode reports 13572468 to the error listener.
 */
package unnamed;

import com.dw.btime.shopping.media.CacheableMediaPlayer;

import java.io.File;

public class CacheableMediaPlayerLoadRunnable implements Runnable {
	final CacheableMediaPlayer player;
	private final int mode;
	private final int offset;
	
	public CacheableMediaPlayerLoadRunnable(CacheableMediaPlayer player, int mode, int offset) {
		this.player = player;
		this.mode = mode;
		this.offset = offset;
	}

	@Override
	public void run() {
		if(mode == 0) {
			try {
				CacheableMediaPlayer.prepareCache(player, offset);
				String temp = CacheableMediaPlayer.toTempPath(player, CacheableMediaPlayer.getFinalPath(player));
				File tempFile = new File(temp);
				if(tempFile.exists()) {
					// A complete temp file is renamed to the final path before it becomes the
					// source, and loading is then cleared.
					if(tempFile.length() == CacheableMediaPlayer.getExpectedLength(player)) {
						tempFile.renameTo(new File(CacheableMediaPlayer.getFinalPath(player)));
						
						player.setDataSource(CacheableMediaPlayer.getFinalPath(player));
						CacheableMediaPlayer.setLoading(player, false);
					} else {
						// A file longer than expected is deleted; a shorter one is kept, and the
						// URL is used in both cases.
						if(tempFile.length() > CacheableMediaPlayer.getExpectedLength(player)) {
							tempFile.delete();
						}
						player.setDataSource(CacheableMediaPlayer.getSourceUrl(player));
					}
				} else {
					player.setDataSource(CacheableMediaPlayer.getSourceUrl(player));
				}
				
				// finishLoad runs whether the source is the cached file or the URL.
				CacheableMediaPlayer.finishLoad(player);
			} catch(Exception e) {
				e.printStackTrace();
				if(CacheableMediaPlayer.getErrorListener(player) != null) {
					CacheableMediaPlayer.getErrorListener(player).onError(player, 1, 0);
				}
			}
		} else {
			if(mode != 1) {
				if(CacheableMediaPlayer.getErrorListener(player) != null) {
					CacheableMediaPlayer.getErrorListener(player).onError(player, 13572468, 0);
				}
			}
		}
	}

}
