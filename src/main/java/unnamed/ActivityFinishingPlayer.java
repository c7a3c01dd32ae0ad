/*
 * Extends the video player so that the end of playback can close the host screen. Every
 * constructor argument except the first goes straight to the parent player. The first argument is
 * kept on its own and is read only when playback completes.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.media.ControllerOverlay;
import com.dw.btime.shopping.media.ControllerOverlay.OnActionListener;
import com.dw.btime.shopping.media.VideoActivity;
import com.dw.btime.shopping.media.VideoPlayer;

public class ActivityFinishingPlayer extends VideoPlayer {
    final VideoActivity activity;

    public ActivityFinishingPlayer(VideoActivity activity, View rootView, VideoActivity hostActivity, Uri sourceUri,
                                   Bundle savedInstanceState, final boolean isYuvCameraVideo, String cutShoot,
                                   boolean isPlayed, long startIndex, TextView titleBar,
                                   ControllerOverlay.OnActionListener listener) {
        super(rootView, hostActivity, sourceUri, savedInstanceState, isYuvCameraVideo, cutShoot,
                isPlayed, startIndex, titleBar, listener);
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        // Replaces the parent's completion handling and does not call it. The activity is finished
        // only when VideoActivity.isFinishAfterPlay returns true for it; otherwise the end of
        // playback does nothing.
        if (VideoActivity.isFinishAfterPlay(activity)) {
            activity.finish();
        }
    }
}
