/*
 * Receiver for the recorder's storage broadcasts; only eject and unmount are acted on, every other
 * action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.VideoRecorder;

/**
 * Storage broadcasts for the video recorder: when the card is ejected or unmounted the
 * recording cannot be kept, so it is stopped and the recorder closes without a result.
 */
public class MediaStateReceiver extends BroadcastReceiver {
    final VideoRecorder recorder;

    // the second argument is not used
    public MediaStateReceiver(VideoRecorder recorder, Object ignored) {
        this.recorder = recorder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            // The stop is only issued when a recording runs, so an idle recorder is not asked to
            // stop.
            if (VideoRecorder.isRecording(recorder)) {
                VideoRecorder.stopVideoRecording(recorder);
            }
            // The recorder closes even when nothing was recording, since the storage is gone
            // either way.
            VideoRecorder.finishWithResult(recorder, false);
        }
    }
}
