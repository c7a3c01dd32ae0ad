package com.dw.btime.shopping.album;

public interface AlbumStatisListView$OnShowProgressListener {
    /**
     * Shown during the first load and hidden when the list becomes idle.
     */
    void showProgress(boolean visible);
}
