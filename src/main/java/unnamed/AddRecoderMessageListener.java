/*
 * Handles a result message for AddRecoder. When isMessageOK accepts the message,
 * callDeleteActivity runs on the screen; otherwise the error code carried in arg1 is shown through
 * CommonUI.showError.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class AddRecoderMessageListener implements BTMessageLooper.OnMessageListener{

	final AddRecoder recoder;

	public AddRecoderMessageListener(AddRecoder recoder){
		this.recoder = recoder;
	}

	@Override
	public void onMessage(Message msg) {
		if (AddRecoder.isMessageOK(msg)) {
			AddRecoder.callDeleteActivity(recoder);
		} else {
			CommonUI.showError(recoder, msg.arg1);
		}
	}
}
