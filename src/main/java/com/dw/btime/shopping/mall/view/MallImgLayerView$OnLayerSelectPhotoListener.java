package com.dw.btime.shopping.mall.view;

/**
 * Callback for when an editable picture layer is tapped.
 */
public interface MallImgLayerView$OnLayerSelectPhotoListener {
    /**
     * Receives the tapped layer's index.
     */
    void onLayerSelect(int layerId);
}
