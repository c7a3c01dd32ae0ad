/*
 * Runs on the UI thread and passes the loaded group picture to
 * ForumGroupTopicListActivity.updateGroupPicture, together with its loadId, which is the loader's
 * result code.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

class TopicListIconRunnable implements Runnable {


	TopicListIconRunnable(TopicListIconLoadListener listener, int loadId, Bitmap bitmap) {
		this.listener = listener;
		this.loadId = loadId;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ForumGroupTopicListActivity.updateGroupPicture(listener.activity, loadId, bitmap);
	}

	final TopicListIconLoadListener listener;
	private final int loadId;
	private final Bitmap bitmap;
}
