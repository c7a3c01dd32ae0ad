/*
 * Posted by CrazyBuyImageLoadedListener onto the UI thread. It hands the loaded bitmap, with its
 * row position and column, to MallCrazyBuyBaseListView.dispatchSaleItemThumb for its owner's list
 * view.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.view.MallCrazyBuyBaseListView;

class CrazyBuyImageRunnable implements Runnable {
	private final Bitmap bitmap;
	private final int position;
	private final int column;
	final CrazyBuyImageLoadedListener owner;
	CrazyBuyImageRunnable(CrazyBuyImageLoadedListener aThis, Bitmap bitmap, int position, int column) {
		this.owner = aThis;
		this.bitmap = bitmap;
		this.position = position;
		this.column = column;
	}

	@Override
	public void run() {
		MallCrazyBuyBaseListView.dispatchSaleItemThumb(owner.listView, bitmap, position, column);
	}

}
