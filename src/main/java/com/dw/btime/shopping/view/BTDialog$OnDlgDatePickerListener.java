package com.dw.btime.shopping.view;

import android.widget.DatePicker;

/**
 * month is zero-based, as in Calendar.
 */
public interface BTDialog$OnDlgDatePickerListener {
    public void onDateSeted(DatePicker dp, int year, int month, int day);
}
