/*
 * Receives a finished image load for one cell of a recommendation page and forwards it to the
 * recommendation view through its handler. The bitmap travels with the item id, column, row and
 * page position captured at construction.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallDetailRecommItemView;

public class MallDetailRecommImageListener implements ImageLoader.OnLoadedListener {
    private final long itemId;
    final MallDetailRecommItemView recommView;
    /**
     * Together with isTopRow, this picks one of the four cells the pager adapter requests per
     * page.
     */
    private final boolean isFirstColumn;
    private final boolean isTopRow;
    private final int position;

    public MallDetailRecommImageListener(MallDetailRecommItemView mallDetailRecommItemView, long itemId, boolean isFirstColumn, boolean isTopRow, int position) {
        this.recommView = mallDetailRecommItemView;
        this.itemId = itemId;
        this.isFirstColumn = isFirstColumn;
        this.isTopRow = isTopRow;
        this.position = position;
    }

    @Override
    public void onProgress(String url, int current, int total) {
    }

    @Override
    public void onLoad(Object data, String url, int loadedFrom, Bitmap bitmap) {
        // If the view has no handler, the loaded image is dropped.
        if (MallDetailRecommItemView.getHandler(this.recommView) != null) {
            MallDetailRecommItemView.getHandler(this.recommView).post(new MallDetailRecommImageRunnable(this, this.itemId, this.isFirstColumn, this.isTopRow, this.position, bitmap));
        }
    }
}
