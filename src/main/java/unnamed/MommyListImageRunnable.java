/*
 * Posted by MommyListImageLoadedListener onto the UI thread. It passes the item id, position and
 * bitmap to MallCrazyBuyMommyList.setItemThumb for its owner's list.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.view.MallCrazyBuyMommyList;

class MommyListImageRunnable implements Runnable {
	final MommyListImageLoadedListener owner;
	private final int position;
	private final Bitmap bitmap;
	private final long itemId;

	MommyListImageRunnable(MommyListImageLoadedListener aThis, long itemId, int position,
			Bitmap bitmap) {
		this.owner = aThis;
		this.itemId = itemId;
		this.position = position;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		MallCrazyBuyMommyList.setItemThumb(owner.list, itemId, position, bitmap);
	}

}
