/*
 * Receives group icon loads for the detail screen and ignores progress. Because runOnUiThread is
 * used, the icon is applied on the UI thread whatever thread the loader calls back on.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.ForumGroupDetailActivity;

public class GroupDetailIconLoadListener implements ImageLoader.OnLoadedListener {


	public GroupDetailIconLoadListener(ForumGroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(String uri, int loaded, int total) {
	}

	@Override
	public void onLoad(Object cookie, String uri, int result, Bitmap bitmap) {
		// The loader's result argument, not the cookie, is passed on as the runnable's loadId.
		activity.runOnUiThread(new GroupDetailIconRunnable(this, result, bitmap));
	}

	final ForumGroupDetailActivity activity;
	
}
