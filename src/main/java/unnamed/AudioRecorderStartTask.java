/*
 * Runs AudioRecorder.startRecording for one recorder, so the start can be posted or run as a task.
 */
package unnamed;

import com.dw.btime.shopping.media.AudioRecorder;

public class AudioRecorderStartTask implements Runnable
{
	final AudioRecorder recorder;
	
	public AudioRecorderStartTask(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	public void run() {
		AudioRecorder.startRecording(recorder);
	}
}
