/*
 * The no-argument Handler constructor binds to the creating thread's looper. Message 1 passes the
 * cached length, together with the player's total size, to the controller overlay's setFile.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.media.VideoPlayer;

/**
 * The video player's handler: message 1 carries (as a Long) how far the proxy has cached the
 * video, which the controls show against the video's total size.
 */
public class PlayerHandler extends Handler {
    final VideoPlayer player;

    public PlayerHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof Long) {
            VideoPlayer.getControllerOverlay(player).setFile(VideoPlayer.getTotalSize(player), (Long) msg.obj);
        } else {
            // Any other message, or a message 1 whose obj is not a Long, goes to Handler's default
            // handling.
            super.handleMessage(msg);
        }
    }
}
