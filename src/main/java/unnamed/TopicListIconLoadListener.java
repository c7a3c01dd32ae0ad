/*
 * Receives the group picture load for the topic list and posts the result code and bitmap to a
 * TopicListIconRunnable on the UI thread. Progress callbacks and the cookie are not used.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

public class TopicListIconLoadListener implements ImageLoader.OnLoadedListener {


	public TopicListIconLoadListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(String uri, int loaded, int total) {
	}

	@Override
	public void onLoad(Object cookie, String uri, int result, Bitmap bitmap) {
		activity.runOnUiThread(new TopicListIconRunnable(this, result, bitmap));
	}
	
	final ForumGroupTopicListActivity activity;
}
