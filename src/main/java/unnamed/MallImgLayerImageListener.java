/*
 * Receives a finished image load for an image layer and posts it, with the width and height fixed
 * at construction, to the layer view's handler, where MallImgLayerImageRunnable applies it.
 * Progress is ignored, and a missing handler drops the image.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallImgLayerView;

public class MallImgLayerImageListener implements ImageLoader.OnLoadedListener {
    final MallImgLayerView layerView;
    private final int width;
    private final int height;

    public MallImgLayerImageListener(MallImgLayerView mallImgLayerView, int width, int height) {
        this.layerView = mallImgLayerView;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onProgress(String url, int current, int total) {
    }

    @Override
    public void onLoad(Object data, String url, int loadedFrom, Bitmap bitmap) {
        if (MallImgLayerView.getLayerHandler(this.layerView) != null) {
            MallImgLayerView.getLayerHandler(this.layerView).post(new MallImgLayerImageRunnable(this, bitmap, this.width, this.height));
        }
    }
}
