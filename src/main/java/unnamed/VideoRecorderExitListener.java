/*
 * Handles the exit dialog's answers for the video recorder: the positive button finishes the
 * recorder activity, and the negative one leaves it running.
 */
package unnamed;

import com.dw.btime.shopping.VideoRecorder;
import com.dw.btime.shopping.view.BTDialog;

public class VideoRecorderExitListener implements BTDialog.OnDlgClickListener {
    final VideoRecorder recorder;

    public VideoRecorderExitListener(VideoRecorder recorder){
        this.recorder=recorder;
    }

    @Override
    public void onPositiveClick() {
        recorder.finish();
    }

    @Override
    public void onNegativeClick() {
    }
}
