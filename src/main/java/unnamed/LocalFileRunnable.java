package unnamed;

import android.net.Uri;

import com.dw.btime.shopping.media.VideoPlayer;

import java.io.File;

/**
 * Plays a local file, replacing the source URI when the path exists.
 */
public class LocalFileRunnable implements Runnable {
    public LocalFileRunnable(VideoPlayer player, String path) {
        this.player = player;
        this.path = path;
    }

    @Override
    public void run() {
        File file = new File(path);
        if (file.exists()) {
            VideoPlayer.setSourceUri(player, Uri.fromFile(file));
        }
        // When the file is missing the earlier source URI is still used; both setters run, the URI
        // call last.
        VideoPlayer.getVideoView(player).setVideoPath(VideoPlayer.getSourceUri(player).getPath());
        VideoPlayer.getVideoView(player).setVideoURI(VideoPlayer.getSourceUri(player));
        VideoPlayer.notifyPrepared(player);
    }

    final VideoPlayer player;
    private final String path;
}
