/*
 * Turns timer ticks into elapsed-time callbacks for an AudioRecorder's record listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.media.AudioRecorder;

public class AudioRecorderHandler extends Handler {
	final AudioRecorder recorder;
	
	public AudioRecorderHandler(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	public void handleMessage(Message msg) {
		switch(msg.what){
			case 1:
				// For message 1 the listener gets the milliseconds since the recorder's start
				// time: a start of 10000 and a current time of 13500 gives onTimer(3500). Every
				// message then goes on to the base handler.
				long current = System.currentTimeMillis();
				if (AudioRecorder.getRecordListener(recorder) != null) {
					AudioRecorder.getRecordListener(recorder).onTimer(current - AudioRecorder.getStartTime(recorder));
				}
		}
		super.handleMessage(msg);
	}
}
