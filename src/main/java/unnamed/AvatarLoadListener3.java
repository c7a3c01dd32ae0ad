/*
 * Receives image-loader callbacks for the baby create screen and hands each loaded bitmap, with
 * its position, to the activity on the UI thread. Progress callbacks are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class AvatarLoadListener3 implements OnLoadedListener {

	final BabyCreateActivity activity;

	public AvatarLoadListener3(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad(Object cookie, String url, int position,
			final Bitmap bitmap) {
		// runOnUiThread makes the activity's handler run on the UI thread whichever thread
		// delivered the bitmap.
		this.activity.runOnUiThread(new AvatarLoadRunnable(this, position, bitmap));
	}

	@Override
	public void onProgress(String url, int current, int total) {}

}
