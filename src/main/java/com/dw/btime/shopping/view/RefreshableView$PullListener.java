package com.dw.btime.shopping.view;

/**
 * onPull receives the raw finger delta on each pull step. onReset is called only when a cover view
 * is set.
 */
public interface RefreshableView$PullListener {
        void onPull(RefreshableView view, int dy);
        void onReset(RefreshableView view);
    }
