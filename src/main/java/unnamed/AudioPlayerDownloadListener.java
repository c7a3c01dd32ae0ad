/*
 * Receives the result of a file download for an AudioPlayer and passes it to the player's handler,
 * so the result is processed on that handler's thread instead of the download thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.DownloadFileThread;
import com.dw.btime.shopping.media.AudioPlayer;

public class AudioPlayerDownloadListener implements DownloadFileThread.OnDownloadListener
{
	final AudioPlayer player;
	
	public AudioPlayerDownloadListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void onDownload(int result, Bitmap bitmap, String url, String path) {
		// If the player has no handler, the download result is dropped.
		if(AudioPlayer.getHandler(player) != null) {
    	AudioPlayer.getHandler(player).post(new AudioPlayerDownloadRunnable(this, result, path));
    }
	}

	/**
	 * Progress updates are ignored.
	 */
	@Override
	public void onProgress(String url, String path, int progress, int max) {
		
	}
}
