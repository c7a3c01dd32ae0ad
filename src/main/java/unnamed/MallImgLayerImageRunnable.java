/*
 * Posted task that applies a loaded bitmap, at the stored width and height, to the layer view
 * reached through its listener. The editable flag comes from the view's edit flags when the task
 * runs, not when the image finished loading.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.view.MallImgLayerView;

class MallImgLayerImageRunnable implements Runnable {
    final MallImgLayerImageListener listener;
    private final int width;
    private final int height;
    private final Bitmap bitmap;

    MallImgLayerImageRunnable(MallImgLayerImageListener mallImgLayerImageListener, Bitmap bitmap, int width, int height) {
        this.listener = mallImgLayerImageListener;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        MallImgLayerView.applyBitmap(this.listener.layerView, this.bitmap, MallImgLayerView.isEditable(MallImgLayerView.getEditFlags(this.listener.layerView)), true, this.width, this.height);
    }
}
