/*
 * Starts the camera preview for the recorder and records whether it failed. The failure flag is
 * cleared first, so a successful start always leaves it false.
 */
package unnamed;

import com.dw.btime.shopping.VideoRecorder;
import com.dw.btime.shopping.media.CameraHardwareException;

public class VideoRecorderStartRunnable implements Runnable {
    final VideoRecorder recorder;

    public VideoRecorderStartRunnable(VideoRecorder recorder){
        this.recorder=recorder;
    }
        @Override
        public void run() {
            try {
                VideoRecorder.setCameraFailed(recorder, false);
                VideoRecorder.startPreview(recorder);
            } catch (CameraHardwareException e) {
                VideoRecorder.setCameraFailed(recorder, true);
            } catch (RuntimeException e) {
                VideoRecorder.setCameraFailed(recorder, true);
            }
        }
    }
