package com.dw.btime.shopping.mall.view;

public interface MallReturnPhtotBaseView$OnThumbClickListener {
    /**
     * index is zero-based into the shown photos.
     */
    public void onBrowser(int index, long recordId);
    public void onPhotoAdd();
}
