/*
 * Delivers a loaded image to a MallCrazyBuyMommyList on the UI thread. onLoad posts a
 * MommyListImageRunnable through the list's activity, carrying the item id fixed at construction
 * plus the int and bitmap the loader supplied. Progress callbacks do nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.mall.view.MallCrazyBuyMommyList;

public class MommyListImageLoadedListener implements ImageLoader.OnLoadedListener {
	final MallCrazyBuyMommyList list;
	private final long itemId;
	
	public MommyListImageLoadedListener(MallCrazyBuyMommyList list,
			long itemId) {
		this.list = list;
		this.itemId = itemId;
	}

	@Override
	public void onLoad(Object object, String url, final int position, final Bitmap bitmap) {
		list.mActivity.runOnUiThread(new MommyListImageRunnable(this, itemId, position, bitmap));
	}

	@Override
	public void onProgress(String url, int progress, int total) {

	}


}
