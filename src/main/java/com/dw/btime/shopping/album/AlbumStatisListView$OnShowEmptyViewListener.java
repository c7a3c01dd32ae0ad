package com.dw.btime.shopping.album;

public interface AlbumStatisListView$OnShowEmptyViewListener {
    /**
     * Called with visible true after a fill that leaves no rows.
     */
    void showEmptyView(boolean visible, boolean withContent);
}
