package com.dw.btime.shopping.view;

/**
 * Callbacks for taps on a thumbnail grid; index is the thumbnail slot.
 */
public interface BaseThumbView$OnThumbClickListener {
    void onAdd();

    /**
     * Returns a boolean, presumably whether the touch was consumed.
     */
    boolean onAddTouch();

    void onThumbClick(int index);
}
