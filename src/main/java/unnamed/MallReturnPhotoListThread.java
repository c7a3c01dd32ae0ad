/*
 * Background thread that decodes each image path in a list to a bitmap fitted to the given width
 * and height. It hands each result to the view's updateThumb together with that path's list index.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.mall.view.MallReturnPhtotBaseView;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

public class MallReturnPhotoListThread extends Thread {
	final MallReturnPhtotBaseView view;
	private final List list;
	private final int width;
	private final int height;
	
	public MallReturnPhotoListThread(MallReturnPhtotBaseView view, List list, int width, int height) {
		this.view = view;
		this.list = list;
		this.width = width;
		this.height = height;
	}
	
	public void run() {
		// A null list ends the thread at once.
		if(list == null)
			return;
		for(int i = 0; i < list.size(); i++) {
			// Each element must be a String, or the cast throws and the thread stops.
			String path = (String)list.get(i);
			// A null bitmap or an OutOfMemoryException skips only that entry, and the loop goes on
			// with the next path.
			try {
				Bitmap bm = Utils.loadFitOutBitmap(path, width, height, true);
				if(bm != null) {
					view.updateThumb(bm, i);
				}
			} catch (OutOfMemoryException e) {
				e.printStackTrace();
			}
		}
	}
}
