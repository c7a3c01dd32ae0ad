package com.dw.btime.shopping.mall.view;

/**
 * Two overloads: url form for remote categories, id form for local ones.
 */
public interface MallCrazyBuyCatItemView$OnCategoryClickListener {
    void onCategoryItemClick(String url, String name);
    void onCategoryItemClick(long id, String name);
}
