/*
 * Closes the video screen when a message with what == 1 arrives; every other message goes to
 * Handler's default handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.media.VideoActivity;

public class VideoFinishHandler extends Handler {
    final VideoActivity activity;

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * creates it.
     */
    public VideoFinishHandler(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1)
            activity.finish();
        else
            super.handleMessage(msg);
    }
}
