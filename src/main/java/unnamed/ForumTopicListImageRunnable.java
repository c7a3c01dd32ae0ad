/*
 * UI-thread task that passes one finished thumbnail load (item id, photo index, a status int and
 * the bitmap) to ForumTopicListView.onThumbLoaded for the listener's list view.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.view.ForumTopicListView;

class ForumTopicListImageRunnable implements Runnable {

	final ForumTopicListImageLoadListener listener;
	private final long itemId;
	private final int index;
	/**
	 * ForumTopicListImageLoadListener fills this with the image loader's error code.
	 */
	private final int position;
	private final Bitmap bitmap;

	ForumTopicListImageRunnable(ForumTopicListImageLoadListener listener,long itemId, int index, int position, Bitmap bitmap) {
		this.listener = listener;
		this.itemId = itemId;
		this.index = index;
		this.position = position;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ForumTopicListView.onThumbLoaded(listener.listView, itemId, index, position, bitmap);
	}
}
