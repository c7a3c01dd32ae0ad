/*
 * Builds the settings screen for the notification quiet period, using the shared Config from the
 * BTEngine singleton. onCreate sets the toggle from isNotifyNoDisturbOn, shows the time rows only
 * when it is on, and fills the start and end labels from the stored times. A stored time of zero
 * or less falls back to 22:00 for the start and 08:00 for the end, on today's date. showTimePicker
 * repeats that fallback to seed a TimePickerDialog, then hands the same Calendar, format and
 * Config to NoDisturbTimeListener. The static helpers let listener objects built with this
 * activity reach its private views and methods.
 */
package com.dw.btime.shopping;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.ToggleButtonH;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.DisableNoDisturbClickListener;
import unnamed.EnableNoDisturbClickListener;
import unnamed.NoDisturbBackListener;
import unnamed.NoDisturbTimeListener;
import unnamed.NoDisturbToggleListener;

public class NoDisturbActivity extends BaseActivity {
    private TextView startTimeView;
    private TextView endTimeView;
    private View noDisturbLayout;

    /**
     * Static accessors give code that holds the activity instance, such as the listeners built in
     * onCreate, access to these private views.
     */
    public static View getNoDisturbLayout(NoDisturbActivity activity) {
        return activity.noDisturbLayout;
    }

    public static TextView getStartTimeView(NoDisturbActivity activity) {
        return activity.startTimeView;
    }

    public static TextView getEndTimeView(NoDisturbActivity activity) {
        return activity.endTimeView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.no_disturb_layout);

        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_settings_no_disturb);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new NoDisturbBackListener(this));

        // One Config instance is read here and passed to the toggle listener, so the screen and
        // the listener work on the same settings object.
        Config cfg = BTEngine.singleton().getConfig();
        boolean isOn = cfg.isNotifyNoDisturbOn();
        View noDisturb = findViewById(R.id.no_disturb_layout);
        TextView labelView = (TextView)noDisturb.findViewById(R.id.label_view);
        labelView.setText(R.string.str_settings_no_disturb);
        ToggleButtonH toggle = (ToggleButtonH)findViewById(R.id.no_disturb_toggle);
        toggle.setChecked(isOn);
        toggle.setListener(new NoDisturbToggleListener(this, cfg));
        // The time rows are GONE when the quiet period is off. They are VISIBLE only when isOn is
        // true at creation.
        noDisturbLayout = findViewById(R.id.no_disturb_time_layout);
        int visibility = View.GONE;
        if (isOn) {
            visibility = View.VISIBLE;
        }
        noDisturbLayout.setVisibility(visibility);
        startTimeView = (TextView)noDisturbLayout.findViewById(R.id.start_time_view);
        endTimeView = (TextView)noDisturbLayout.findViewById(R.id.end_time_view);

        noDisturbLayout.findViewById(R.id.enable_start_time_layout).setOnClickListener(new EnableNoDisturbClickListener(this));
        noDisturbLayout.findViewById(R.id.enable_end_time_layout).setOnClickListener(new DisableNoDisturbClickListener(this));

        // A stored value of zero or less counts as unset. For example, with no stored start, the
        // calendar keeps today's date and the current seconds, with the hour set to 22 and the
        // minute to 0.
        Calendar cal = Calendar.getInstance();
        long time = cfg.getNotifyStartTime();
        if(time <= 0){
            cal.setTime(new Date());
            cal.set(Calendar.HOUR_OF_DAY, 22);
            cal.set(Calendar.MINUTE, 0);
        }else{
            cal.setTimeInMillis(time);
        }
        Date date = cal.getTime();
        // The pattern comes from a string resource, and this one formatter renders both labels.
        SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.str_date_format_time));

        String timeStr = dateFormat.format(date);
        startTimeView.setText(timeStr);
        // The same Calendar is reused for the end time. setTime and setTimeInMillis each replace
        // its whole instant, so nothing carries over from the start time.
        time = cfg.getNotifyEndTime();
        if(time <= 0){
            cal.setTime(new Date());
            cal.set(Calendar.HOUR_OF_DAY, 8);
            cal.set(Calendar.MINUTE, 0);
        }else{
            cal.setTimeInMillis(time);
        }
        date = cal.getTime();
        timeStr = dateFormat.format(date);
        endTimeView.setText(timeStr);
    }

    /**
     * Entry point for the click listeners. isStart picks which stored time and which default hour
     * (22 or 8) seed the picker.
     */
    public static void openTimePicker(NoDisturbActivity activity, boolean isStart) {
        activity.showTimePicker(isStart);
    }

    /**
     * Seeds the dialog's initial hour and minute from the stored time, or from the default when
     * that is zero or less. The same Calendar and formatter are then handed to the listener.
     */
    private void showTimePicker(boolean isStart){
        SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.str_date_format_time));

        Config cfg = BTEngine.singleton().getConfig();
        Calendar cal = Calendar.getInstance();

        if (isStart) {
            long time = cfg.getNotifyStartTime();
            if (time <= 0) {
                cal.setTime(new Date());
                cal.set(Calendar.HOUR_OF_DAY, 22);
                cal.set(Calendar.MINUTE, 0);
            } else {
                cal.setTimeInMillis(time);
            }
        } else {
            long time = cfg.getNotifyEndTime();
            if (time <= 0) {
                cal.setTime(new Date());
                cal.set(Calendar.HOUR_OF_DAY, 8);
                cal.set(Calendar.MINUTE, 0);
            } else {
                cal.setTimeInMillis(time);
            }
        }

        // The Calendar passed to the listener is the one whose hour and minute were read for the
        // dialog's initial values.
        TimePickerDialog timePicker = BTDialog.showTimePickerDialog(this,
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE), new NoDisturbTimeListener(this, isStart,
                        cal, dateFormat, cfg));

        // The title is set only when BTDialog returned a dialog. The start and end pickers get
        // different title strings.
        if(timePicker != null) {
            if(isStart) {
                timePicker.setTitle(R.string.str_notify_no_disturb_start_time_title);
            }else{
                timePicker.setTitle(R.string.str_notify_no_disturb_end_time_title);
            }
        }
    }

    /**
     * Static wrapper so the back listener can finish the activity.
     */
    public static void close(NoDisturbActivity activity) {
        activity.back();
    }

    private void back() {
        finish();
    }
}
