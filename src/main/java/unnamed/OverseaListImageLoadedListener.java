/*
 * Delivers a loaded image to a MallCrazyBuyOverseaList on the UI thread by posting an
 * OverseaListImageRunnable through the list's activity. Progress callbacks do nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.mall.view.MallCrazyBuyOverseaList;

public class OverseaListImageLoadedListener implements ImageLoader.OnLoadedListener {
	final MallCrazyBuyOverseaList list;
	private final long itemId;
	private final int position;

	public OverseaListImageLoadedListener(MallCrazyBuyOverseaList list,
			long itemId, int position) {
		this.list = list;
		this.itemId = itemId;
		this.position = position;
	}

	@Override
	public void onLoad(Object tag, String url, int index, final Bitmap bitmap) {
		// The loader's index fills the runnable's position argument, and this listener's position
		// fills its column argument.
		list.mActivity.runOnUiThread(new OverseaListImageRunnable(this, itemId, index, bitmap, position));
	}

	@Override
	public void onProgress(String url, int progress, int total) {
	
	}


}
