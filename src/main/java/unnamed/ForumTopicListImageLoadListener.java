/*
 * Image-loader callback for one thumbnail, tagged with the topic's item id and photo index. It
 * sends the result to the UI thread in a ForumTopicListImageRunnable, which calls onThumbLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.forum.view.ForumTopicListView;

public class ForumTopicListImageLoadListener implements OnLoadedListener{

	final ForumTopicListView listView;
	private final int index;
	private final long itemId;

	public ForumTopicListImageLoadListener(ForumTopicListView listView, long itemId, int index){

		this.listView = listView;
		this.itemId = itemId;
		this.index = index;
	}

	@Override
	public void onLoad(Object o, String url, final int error, final Bitmap bitmap) {
		// With no activity attached, the result is dropped. Otherwise the loader's error code and
		// bitmap go to the runnable along with the tag.
		if (ForumTopicListView.getActivity(listView) != null) {
			ForumTopicListView.getActivity(listView).runOnUiThread(new ForumTopicListImageRunnable(this ,itemId, index, error, bitmap));
		}
	}

	@Override
	public void onProgress(String url, int current, int total) {}

}
