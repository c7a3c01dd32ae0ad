/*
 * Plays a local file when one exists at the given path, and otherwise keeps the player's current
 * URI. It then hands that URI to the video view and starts playback.
 */
package unnamed;

import android.net.Uri;

import com.dw.btime.shopping.media.VideoPlayer;

import java.io.File;

public class LocalFileRunnable implements Runnable {
    public LocalFileRunnable(VideoPlayer player, String path) {
        this.player = player;
        this.path = path;
    }

    @Override
    public void run() {
        File file = new File(path);
        if (file.exists()) {
            VideoPlayer.setUri(player, Uri.fromFile(file));
        }
        // The path and the URI both come from getUri. When the file is absent, the player's URI
        // must already be non-null, or getPath throws here.
        VideoPlayer.getVideoView(player).setVideoPath(VideoPlayer.getUri(player).getPath());
        VideoPlayer.getVideoView(player).setVideoURI(VideoPlayer.getUri(player));
        VideoPlayer.callStartPlayback(player);
    }

    final VideoPlayer player;
    private final String path;
}
