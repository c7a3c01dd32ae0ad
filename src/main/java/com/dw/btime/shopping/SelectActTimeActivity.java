/*
 * Offers three times for an activity: the capture time, the current or passed-in time, and a
 * custom date, each row getting a listener built with its time. Missing time extras default to -1.
 * The static selectTime bridge lets code holding the activity return a choice, which
 * returnSelectedTime sends back as date_type and selected_time with RESULT_OK before finishing.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.SelectActTimeBackListener;
import unnamed.SelectActTimeSelectListener;
import unnamed.SelectActTimeResetListener;
import unnamed.SelectActTimeDatePickerListener;

public class SelectActTimeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFromEdit = getIntent().getBooleanExtra("from_edit", false);
        long captureTime = getIntent().getLongExtra("capture_time", -1);
        long currentTime = getIntent().getLongExtra("current_time", -1);
        long customTime = getIntent().getLongExtra("custom_time", -1);
        setContentView(R.layout.select_act_time);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_act_select_time);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new SelectActTimeBackListener(this));

        // The pattern comes from resources, and the formatter uses the default locale.
        SimpleDateFormat format = new SimpleDateFormat(getResources().getString(R.string.str_select_act_time_pattern));
        View selectView = findViewById(R.id.rl_capture);
        selectView.setOnClickListener(new SelectActTimeSelectListener(this, captureTime));
        View resetView = findViewById(R.id.rl_now);
        resetView.setOnClickListener(new SelectActTimeResetListener(this, currentTime));

        View view = findViewById(R.id.rl_other);
        view.setOnClickListener(new SelectActTimeDatePickerListener(this,  customTime));
        // A negative capture time hides the capture row and re-pads the now row; the spacer below
        // copies the capture row's visibility so both disappear together.
        if(captureTime < 0){
            selectView.setVisibility(View.GONE);
            resetView.setPadding(getResources().getDimensionPixelSize(R.dimen.select_act_time_left_padding), 0, getResources().getDimensionPixelSize(R.dimen.select_act_time_right_padding), 0);
        }else {
            TextView captureTimeText = (TextView) findViewById(R.id.tv_capture);
            captureTimeText.setText(format.format(new Date(captureTime)));
        }
        View spaceView = findViewById(R.id.view1);
        spaceView.setVisibility(selectView.getVisibility());
        TextView titleView = (TextView) findViewById(R.id.tv_now_hint);
        if(isFromEdit) {
            titleView.setText(R.string.str_act_time_select_do_act_time);
        }else {
            titleView.setText(R.string.str_act_time_select_now);
        }
        TextView currentTimeText = (TextView) findViewById(R.id.tv_now);
        // In edit mode the now row shows the passed current_time; otherwise it shows the device
        // clock at creation.
        if(isFromEdit) {
            currentTimeText.setText(format.format(new Date(currentTime)));
        }else {
            currentTimeText.setText(format.format(new Date()));
        }
        TextView otherTimeText = (TextView) findViewById(R.id.tv_other);
        // The custom row keeps its layout text unless a non-negative custom_time is given.
        if(customTime >= 0) {
            otherTimeText.setText(format.format(new Date(customTime)));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void selectTime(SelectActTimeActivity activity, long time, int dateType) {
        activity.returnSelectedTime(time, dateType);
    }

    private void returnSelectedTime(long time, int dateType) {
        Intent intent = new Intent();
        intent.putExtra("date_type", dateType);
        intent.putExtra("selected_time", time);
        setResult(RESULT_OK, intent);
        finish();
    }
}
