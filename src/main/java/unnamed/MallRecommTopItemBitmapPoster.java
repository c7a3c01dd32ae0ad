/*
 * Runnable that sets one bitmap on one ImageView. It is posted to a handler so that the view is
 * changed on the handler's thread, not the loader's.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class MallRecommTopItemBitmapPoster implements Runnable {
	final MallRecommTopItemLoadListener owner;
	private final ImageView imageView;
	private final Bitmap bitmap;
	
	MallRecommTopItemBitmapPoster(MallRecommTopItemLoadListener owner, ImageView imageView, Bitmap bitmap) {
		this.owner = owner;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		imageView.setImageBitmap(bitmap);
	}
}
