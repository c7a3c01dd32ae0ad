package com.dw.btime.shopping.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.dw.btime.shopping.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A date dialog whose title shows the selected date, using the app's date format.
 */
class BTDialog$NewDatePickerDialog extends DatePickerDialog {


    public BTDialog$NewDatePickerDialog(Context context, OnDateSetListener callBack, int year,
                               int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        setDialogTitle(context, year, monthOfYear, dayOfMonth);
    }

    public BTDialog$NewDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year,
                               int monthOfYear, int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
        setDialogTitle(context, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        if (view != null) {
            // Passing this again keeps the dialog as the picker's date-change listener.
            view.init(year, month, day, this);
        }
        setDialogTitle(view.getContext(), year, month, day);
    }

    private void setDialogTitle(Context context, int year, int month, int day) {
        try {
            String title = formatDate(context, year, month, day);
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else {
                // Used when the format string can't be loaded and no title could be built.
                setTitle(R.string.str_team_mom_add_baby_title);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null if the format resource or pattern is invalid.
     */
    private String formatDate(Context context, int year, int month, int day) {
        SimpleDateFormat formater = null;
        try {
            formater = new SimpleDateFormat(context.getResources()
                    .getString(R.string.custom_picker_format_date));
        } catch (Exception e) {
        }
        String str = null;
        if (formater != null) {
            // Other fields stay at the current time; only the date part is shown.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            str = formater.format(c.getTime());
        }
        return str;
    }

    // Left empty so the base class's onStop is not run
    @Override
    protected void onStop () {
    }
}
