/*
 * Image-load callback that passes each loaded bitmap to the view's updateThumb under the index
 * fixed at construction. The bitmap is passed on without a null check, and progress is ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallReturnPhtotBaseView;

public class MallReturnPhotoLoadListener implements ImageLoader.OnLoadedListener {
	final MallReturnPhtotBaseView view;
	private final int index;
	
	public MallReturnPhotoLoadListener(MallReturnPhtotBaseView view, int index) {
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
