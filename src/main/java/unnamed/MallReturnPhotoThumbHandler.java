/*
 * Handler that applies thumbnail messages on its own thread. Message 0 carries the bitmap in obj
 * and the position in arg1 and goes to the view's setThumb; other messages are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.mall.view.MallReturnPhtotBaseView;

public class MallReturnPhotoThumbHandler extends Handler {
	final MallReturnPhtotBaseView view;
	
	public MallReturnPhotoThumbHandler(MallReturnPhtotBaseView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			Bitmap bm = (Bitmap)msg.obj;
			int offset = msg.arg1;
			view.setThumb(bm, offset);
			break;
		}
	}
}
