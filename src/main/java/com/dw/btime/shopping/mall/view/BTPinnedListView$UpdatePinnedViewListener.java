package com.dw.btime.shopping.mall.view;

import android.view.View;

/**
 * Receives a pinned item view along with the section index it should show.
 */
public interface BTPinnedListView$UpdatePinnedViewListener {
    void updatePinnedView(View mallPinnedListItemView,int index);
}
