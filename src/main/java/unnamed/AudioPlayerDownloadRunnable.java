/*
 * Carries one download result code and file path to AudioPlayer.handleDownload when a handler runs
 * it, using the player held by the listener that created it.
 */
package unnamed;

import com.dw.btime.shopping.media.AudioPlayer;

class AudioPlayerDownloadRunnable implements Runnable {
	final AudioPlayerDownloadListener owner;
	private final int result;
	private final String path;
	
	AudioPlayerDownloadRunnable(AudioPlayerDownloadListener owner, int result, String path) {
		this.owner = owner;
		this.result = result;
		this.path = path;
	}

	@Override
	public void run() {
		AudioPlayer.handleDownload(owner.player, result, path);
	}
}
