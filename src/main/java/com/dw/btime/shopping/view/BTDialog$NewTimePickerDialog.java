package com.dw.btime.shopping.view;

import android.app.TimePickerDialog;
import android.content.Context;

import com.dw.btime.shopping.R;

/**
 * A time dialog with a fixed title for both constructor forms.
 */
class BTDialog$NewTimePickerDialog extends TimePickerDialog {
    public BTDialog$NewTimePickerDialog(Context context, int theme, OnTimeSetListener callBack, int hourOfDay,
                               int minute, boolean is24HourView) {
        super(context, theme, callBack, hourOfDay, minute, is24HourView);
        setTitle(R.string.str_times_picker_pop);
    }

    public BTDialog$NewTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay,
                               int minute, boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
        setTitle(R.string.str_times_picker_pop);
    }

    // Left empty so the base class's onStop is not run
    @Override
    protected void onStop () {
    }
}
