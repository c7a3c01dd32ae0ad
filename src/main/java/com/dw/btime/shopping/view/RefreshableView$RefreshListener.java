package com.dw.btime.shopping.view;

/**
 * Called from refresh() when a released pull passes the threshold.
 */
public interface RefreshableView$RefreshListener {
        void onDoRefresh(RefreshableView view);
    }
