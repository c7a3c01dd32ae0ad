/*
 * Picks the video source according to mode. Mode 0 stores seekPosition as the total size, then
 * plays either the complete cached file or the proxy URL. Mode 1 does nothing. Any other mode
 * stops progress callbacks and shows a load-failure message.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.media.VideoPlayer;

import java.io.File;

public class PrepareSourceRunnable implements Runnable {
    public PrepareSourceRunnable(VideoPlayer player, int checkFileExists, int seekPosition) {
        this.player = player;
        mode = checkFileExists;
        this.seekPosition = seekPosition;
    }

    @Override
    public void run() {
        if (mode == 0) {
            VideoPlayer.setTotalSize(player, seekPosition);
            //检查是否已缓存
            String tmpPath = VideoPlayer.callBuildTempPath(player, VideoPlayer.getLocalPath(player));
            File tmpFile = new File(tmpPath);
            // A temp file whose length equals the total size is complete, so it is renamed to the
            // local path and played directly. Example: with a total of 5,000,000 bytes, a
            // 5,000,000-byte temp file takes this branch, while a 4,000,000-byte one streams
            // through the proxy.
            if (tmpFile.exists()) {
                if (tmpFile.length() == VideoPlayer.getTotalSize(player)) {
                    //文件缓存完成，更新文件名
                    tmpFile.renameTo(new File(VideoPlayer.getLocalPath(player)));
                    VideoPlayer.getVideoView(player).setVideoPath(VideoPlayer.getLocalPath(player));
                } else {
                    // 文件缓存未完成，长度超出时删除文件
                    if (tmpFile.length() > VideoPlayer.getTotalSize(player)) {
                        tmpFile.delete();
                    }
                    VideoPlayer.getVideoView(player).setVideoPath(VideoPlayer.callBuildProxyUrl(player));
                }
            } else {
                //文件尚未缓存
                VideoPlayer.getVideoView(player).setVideoPath(VideoPlayer.callBuildProxyUrl(player));
            }
            // Playback starts only after one of the branches above has set the video path, whether
            // that path is the cached file or the proxy.
            VideoPlayer.callStartPlayback(player);
        } else if (mode != 1) {
            // Clearing every callback and message on the progress handler stops progress updates
            // before the error message appears.
            VideoPlayer.getProgressHandler(player).removeCallbacksAndMessages(null);
            VideoPlayer.getControllerOverlay(player).showErrorMessage(VideoPlayer.getContext(player).getString(R.string.str_video_load_failed));
        }
    }

    final VideoPlayer player;
    private final int mode;
    private final int seekPosition;
}
