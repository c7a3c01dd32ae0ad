/*
 * Receives a finished image from ImageLoader and posts a CrazyBuyImageRunnable through the list
 * view's activity with runOnUiThread. The thumbnail is then delivered on the UI thread with the
 * row position and column fixed at construction. The progress argument and progress callbacks are
 * ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.mall.view.MallCrazyBuyBaseListView;

public class CrazyBuyImageLoadedListener implements ImageLoader.OnLoadedListener {
	final MallCrazyBuyBaseListView listView;
	private final int position;
	private final int column;

	public CrazyBuyImageLoadedListener(MallCrazyBuyBaseListView listView,
			int position, int column) {
		this.listView = listView;
		this.position = position;
		this.column = column;
	}

	@Override
	public void onLoad(Object object, String url, int progress, Bitmap bitmap) {
		listView.mActivity.runOnUiThread(new CrazyBuyImageRunnable(this, bitmap, position, column));
	}

	@Override
	public void onProgress(String url, int progress, int total) {
		
	}

}
