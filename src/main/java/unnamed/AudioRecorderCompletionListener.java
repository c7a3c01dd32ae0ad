/*
 * Handles the end of playback for an AudioRecorder: it sets the recorder's state, resets state,
 * tells the record listener, and then resets the MediaPlayer so it can be reused.
 */
package unnamed;

import android.media.MediaPlayer;

import com.dw.btime.shopping.media.AudioRecorder;

public class AudioRecorderCompletionListener implements MediaPlayer.OnCompletionListener 
{
	final AudioRecorder recorder;
	
	public AudioRecorderCompletionListener(AudioRecorder recorder) {
		this.recorder = recorder;
	}

    public void onCompletion(MediaPlayer mp) {
		// The state is set and reset before the listener hears onStopPlay, and the player is reset
		// only after that.
		AudioRecorder.setState(recorder, 259);
		AudioRecorder.resetState(recorder);
		if (AudioRecorder.getRecordListener(recorder) != null) {
			AudioRecorder.getRecordListener(recorder).onStopPlay();
		}
		
		AudioRecorder.getMediaPlayer(recorder).reset();		
    }
}
