/*
 * Handler that runs recorder work on its looper, chosen by message code. Code 4 clears the
 * keep-screen-on flag, 5 updates the timer, and 6 toggles the mode and then schedules the next
 * timer update.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.dw.btime.shopping.VideoRecorder;

public class VideoRecorderMessageHandler extends Handler {
    final VideoRecorder recorder;

    private VideoRecorderMessageHandler(VideoRecorder recorder){
        this.recorder=recorder;
    }

    // entry point used by the recorder; the second argument is not used
    public VideoRecorderMessageHandler(VideoRecorder recorder, VideoRecorderMessageHandler ignored){
        this(recorder);
    }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    recorder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 5:
                    VideoRecorder.updateTimer(recorder);
                    break;
                case 6:
                    VideoRecorder.toggleMode(recorder);
                    VideoRecorder.scheduleTimerUpdate(recorder);
                    break;
                default:
                    // Any other code is only logged at verbose level, so an unknown message
                    // changes nothing.
                    Log.v("VideoRecorder", "Unhandled message: " + msg.what);
                    break;
            }
        }
    }
