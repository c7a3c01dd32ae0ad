/*
 * Receives image loads for the group detail screen. Unlike the icon listener, it forwards the
 * cookie instead of the result code, because the cookie is used as the target view. The update
 * runs through runOnUiThread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.ForumGroupDetailActivity;

public class GroupDetailImageLoadListener implements ImageLoader.OnLoadedListener {


	public GroupDetailImageLoadListener(ForumGroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(String uri, int loaded, int total) {
	}

	@Override
	public void onLoad(Object cookie, String uri, int result, Bitmap bitmap) {
		activity.runOnUiThread(new GroupDetailImageRunnable(this, cookie, bitmap));
	}

	final ForumGroupDetailActivity activity;

}
