package com.dw.btime.shopping.mall.view;

/**
 * Reports which layer of which page the user picked for a photo.
 */
public interface MallImgPageView$OnPageSelectPhotoListener {
        void onPageSelect(int pageIndex, int layerIndex);
    }
