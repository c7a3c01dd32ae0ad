/*
 * Background thread that decodes one image path to a bitmap fitted to the given width and height.
 * It passes the result to the view's updateThumb at the index fixed at construction.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.mall.view.MallReturnPhtotBaseView;
import com.dw.btime.shopping.util.Utils;

public class MallReturnPhotoSingleThread extends Thread {
	final MallReturnPhtotBaseView view;
	private final String path;
	private final int width;
	private final int height;
	private final int index;
	
	public MallReturnPhotoSingleThread(MallReturnPhtotBaseView view, String path, int width, int height, int index) {
		this.view = view;
		this.path = path;
		this.width = width;
		this.height = height;
		this.index = index;
	}
	
	public void run() {
		try {
			Bitmap bm = Utils.loadFitOutBitmap(path, width, height, true);
			// If decoding returns null or throws OutOfMemoryException, updateThumb is not called.
			// Other exceptions are not caught here.
			if(bm != null) {
				view.updateThumb(bm, index);
			}
		} catch (OutOfMemoryException e) {
			e.printStackTrace();
		}
	}
}
