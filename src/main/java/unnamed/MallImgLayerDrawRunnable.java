/*
 * Applies a bitmap to an image layer view at a stored width and height. The view's edit flags are
 * read when the task runs to decide the editable argument, and the fourth argument is always true.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.view.MallImgLayerView;

public class MallImgLayerDrawRunnable implements Runnable {
    final MallImgLayerView layerView;
    private final Bitmap bitmap;
    private final int width;
    private final int height;

    public MallImgLayerDrawRunnable(MallImgLayerView mallImgLayerView, Bitmap bitmap, int width, int height) {
        this.layerView = mallImgLayerView;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        MallImgLayerView.applyBitmap(this.layerView, this.bitmap, MallImgLayerView.isEditable(MallImgLayerView.getEditFlags(this.layerView)), true, this.width, this.height);
    }
}
