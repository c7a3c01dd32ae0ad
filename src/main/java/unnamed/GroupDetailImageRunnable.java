/*
 * On the UI thread, sets a loaded bitmap on the view that arrived as the load cookie. A null
 * cookie or a null bitmap leaves the view unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class GroupDetailImageRunnable implements Runnable {


	GroupDetailImageRunnable(GroupDetailImageLoadListener listener, Object view, Bitmap bitmap) {
		this.listener = listener;
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// The cookie is cast to ImageView, so any non-null cookie has to be one.
		if (view != null && bitmap != null) {
			((ImageView)view).setImageBitmap(bitmap);
		}
	}

	final GroupDetailImageLoadListener listener;
	private final Object view;
	private final Bitmap bitmap;
}
