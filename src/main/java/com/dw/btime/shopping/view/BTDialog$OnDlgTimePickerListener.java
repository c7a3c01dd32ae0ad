package com.dw.btime.shopping.view;

import android.widget.TimePicker;

/**
 * mHour is in 24-hour form, 0 to 23.
 */
public interface BTDialog$OnDlgTimePickerListener {
    public void onTimeSeted(TimePicker tp, int mHour, int mMin);
}
