package com.dw.btime.shopping.bpgnt.view;

/**
 * Receives the list position of the row being toggled.
 */
public interface PgntPrenatalCareImgView$OnToggleListener {
    void onToggle(int position);
}
