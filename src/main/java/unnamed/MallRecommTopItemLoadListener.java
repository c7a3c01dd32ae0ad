/*
 * Image-load callback for a MallRecommTopItemView. It sends the loaded bitmap to the view's
 * handler, wrapped in a MallRecommTopItemBitmapPoster that then sets it on the target ImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallRecommTopItemView;

public class MallRecommTopItemLoadListener implements ImageLoader.OnLoadedListener {
	final MallRecommTopItemView view;
	private final ImageView imageView;
	
	public MallRecommTopItemLoadListener(MallRecommTopItemView view, ImageView imageView) {
		this.view = view;
		this.imageView = imageView;
	}

	@Override
	public void onLoad(Object tag, String url, int what, Bitmap bm) {
		// Without a handler the bitmap is never shown. The tag, url and what arguments are not
		// used.
		if(MallRecommTopItemView.getHandler(view) != null) {
			MallRecommTopItemView.getHandler(view).post(new MallRecommTopItemBitmapPoster(this, imageView, bm));
		}
	}

	@Override
	public void onProgress(String url, int progress, int max) {	
	}
	
}
