package com.dw.btime.shopping.album;

/**
 * Callback for check changes on a CheckImageView.
 */
public interface CheckImageView$OnCheckedChangeListener {
    void onCheckedChanged(CheckImageView view, boolean checked);
}
