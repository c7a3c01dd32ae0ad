/*
 * Touch listener that stops the parent view from intercepting touches during a gesture. On the
 * first touch of the content input it closes the audio, smiley and ft panels and shows the
 * keyboard.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.R;

public class AddRecoderTouchListener implements View.OnTouchListener{

	final AddRecoder recoder;
	
	public AddRecoderTouchListener(AddRecoder recoder){
		this.recoder = recoder;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Every event turns parent interception off, and only ACTION_UP turns it back on, so the
		// parent cannot take over partway through a gesture.
		v.getParent().requestDisallowInterceptTouchEvent(true);
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			// 256: the record file is still in the state that blocks editing
			if ((AddRecoder.getRecorder(recoder) == null) || (AddRecoder.getRecorder(recoder).getStates() != 256)) {
				if (v.getId() == R.id.content_input) {
					AddRecoder.callSetAudioPanelVisible(recoder, false);
					AddRecoder.callSetSmileyPanelVisible(recoder, false);
					AddRecoder.callSetFtPanelVisible(recoder, false);
					AddRecoder.callShowKeyboard(recoder, AddRecoder.getContentInput(recoder));
				}
			}
		}
		// Returning false lets the view go on handling the event as usual.
		return false;
	}
}
