package com.dw.btime.shopping.mall.view;

import android.view.View;
import android.widget.ListAdapter;

/**
 * Adapter contract for BTPinnedListView. Positions passed in exclude list header views.
 */
public interface BTPinnedListView$BTPinnedListAdapter extends ListAdapter{
    boolean isPinnedViewType(int viewType);
    boolean isPinnedViewVisible();
    void preparePinnedView(int pinnedScrollX, int index);
    /**
     * visible tells the adapter whether to show or hide the pinned copy.
     */
    void updatePinnedView(View pinnedView, boolean visible, int pinnedScrollX, final int index);
    View getListPinnedChild();
    int getFirstPinnedPosition();
    int getLastPinnedPosition(int pivotPos);
    int getNextPinnedItemPosition(int firstVisibleItemPos);
    int getLastPinnedItemIndex(int pivotPos);
    int getNextPinnedItemIndex(int firstVisibleItemPos);
}
