/*
 * Stops an AudioRecorder's recording when the MediaRecorder reports that its maximum duration has
 * been reached; all other info events are ignored.
 */
package unnamed;

import android.media.MediaRecorder;

import com.dw.btime.shopping.media.AudioRecorder;

public class AudioRecorderInfoListener implements MediaRecorder.OnInfoListener 
{
	final AudioRecorder recorder;
	
	public AudioRecorderInfoListener(AudioRecorder recorder) {
		this.recorder = recorder;
	}

    public void onInfo(MediaRecorder mr, int what, int extra) {
    	if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
    		recorder.stopRecoder();
    	}
    }
}
