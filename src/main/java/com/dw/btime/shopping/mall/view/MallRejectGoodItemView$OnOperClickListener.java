package com.dw.btime.shopping.mall.view;

/**
 * Callbacks raised from a reject row, each carrying the gid most recently set by setInfo.
 */
public interface MallRejectGoodItemView$OnOperClickListener {
    public void onPlus(long gid);
    public void onMinus(long gid);
    public void onSelectGood(boolean isSelected, long gid);
}
