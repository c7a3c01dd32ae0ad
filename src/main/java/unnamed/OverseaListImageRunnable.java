/*
 * Posted by OverseaListImageLoadedListener onto the UI thread. It passes the item id, position,
 * bitmap and column to MallCrazyBuyOverseaList.notifyImageLoaded for its owner's list.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.view.MallCrazyBuyOverseaList;

class OverseaListImageRunnable implements Runnable {
	final OverseaListImageLoadedListener owner;
	private final long itemId;
	private final int position;
	private final Bitmap bitmap;
	private final int column;

	OverseaListImageRunnable(OverseaListImageLoadedListener aThis, long itemId, int position, Bitmap bitmap,
			int column) {
		this.owner = aThis;
		this.itemId = itemId;
		this.position = position;
		this.bitmap = bitmap;
		this.column = column;
	}

	@Override
	public void run() {
		MallCrazyBuyOverseaList.notifyImageLoaded(owner.list, itemId, position, bitmap, column);
	}

}
