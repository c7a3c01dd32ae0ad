/*
 * Image-load callback bound to one thumbnail index. It passes each loaded bitmap, unchecked, to
 * the view's updateThumb at that index and ignores progress.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallReturnPhtotBaseView;

public class MallReturnPhotoThumbLoadListener implements ImageLoader.OnLoadedListener {
	final MallReturnPhtotBaseView view;
	private final int index;
	
	public MallReturnPhotoThumbLoadListener(MallReturnPhtotBaseView view, int index) {
		this.view = view;
		this.index = index;
	}
	
	@Override
	public void onLoad(Object tag, String url, int what, Bitmap bm) {
		view.updateThumb(bm, index);
	}

	@Override
	public void onProgress(String url, int progress, int max) {
		
	}

}
