/*
 * Runs on the UI thread and hands a loaded group icon with its loadId to
 * ForumGroupDetailActivity.setGroupImage. It reaches the activity through the listener that
 * created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.ForumGroupDetailActivity;

class GroupDetailIconRunnable implements Runnable {


	GroupDetailIconRunnable(GroupDetailIconLoadListener listener, int loadId, Bitmap bitmap) {
		this.listener = listener;
		this.loadId = loadId;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ForumGroupDetailActivity.setGroupImage(listener.activity, loadId, bitmap);
	}

	final GroupDetailIconLoadListener listener;
	private final int loadId;
	private final Bitmap bitmap;
}
