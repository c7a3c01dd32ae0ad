/*
 * Record button handler: while recording, it stops and finishes the recorder with a true result;
 * otherwise it starts recording, so one button both starts and ends a take.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.VideoRecorder;

public class VideoRecorderToggleListener implements View.OnClickListener {
    final VideoRecorder recorder;

    public VideoRecorderToggleListener(VideoRecorder recorder){
        this.recorder=recorder;
    }

    @Override
    public void onClick(View view) {
        if (VideoRecorder.isRecording(recorder)) {
            VideoRecorder.stopVideoRecording(recorder);
            VideoRecorder.finishWithResult(recorder, true);
        } else {
            VideoRecorder.startVideoRecording(recorder);
        }
    }
}
