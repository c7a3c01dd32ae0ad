package com.dw.btime.shopping.mall.view;

/**
 * Callback for a category tap in the pinned strip.
 */
public interface MallPinnedListItemView$OnSetItemClickListener {
    /**
     * sId is the tapped entry id; changeSet and showAll are passed through from the strip.
     */
    public void onSetItemClick(long sId, boolean changeSet, boolean showAll);
}
