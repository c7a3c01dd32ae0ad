package com.dw.btime.shopping.mall.view;

/**
 * Callbacks for banner taps, the detail photo, the search bar, and the slide past the last image.
 */
public interface MallBannerView$OnBannerClickListener {
    void onBannerClick(int index);

    void onDetailPhoto();

    void onSearchClick();

    void onSlide();
}
