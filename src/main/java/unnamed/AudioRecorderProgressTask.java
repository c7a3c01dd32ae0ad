/*
 * Reports the current position of an AudioRecorder's MediaPlayer to its record listener and then
 * reschedules, so position updates repeat every 500 ms for as long as a handler exists.
 */
package unnamed;

import com.dw.btime.shopping.media.AudioRecorder;

public class AudioRecorderProgressTask implements Runnable 
{
	final AudioRecorder recorder;
	
	public AudioRecorderProgressTask(AudioRecorder recorder) {
		this.recorder = recorder;
	}

    public void run() {
		if (AudioRecorder.getRecordListener(recorder) != null) {
			if (AudioRecorder.getMediaPlayer(recorder) != null) {
			    AudioRecorder.getRecordListener(recorder).onProgress(AudioRecorder.getMediaPlayer(recorder).getCurrentPosition());
			}
		}
		// It reposts the task stored on the recorder, which need not be this instance. With no
		// handler the loop ends.
		if (AudioRecorder.getHandler(recorder) != null) {
            AudioRecorder.getHandler(recorder).postDelayed(AudioRecorder.getProgressTask(recorder), 500);
		}
    }
}
