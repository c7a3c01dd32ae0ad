/*
 * Timer task that sends message 1 to the recorder's handler each time it fires. This moves each
 * tick from the timer thread onto the handler's thread.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.media.AudioRecorder;

import java.util.TimerTask;

public class AudioRecorderTimerTask extends TimerTask 
{
	final AudioRecorder recorder;
	
	public AudioRecorderTimerTask(AudioRecorder recorder) {
		this.recorder = recorder;
	}
	
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        AudioRecorder.getHandler(recorder).sendMessage(msg);
    }
}
