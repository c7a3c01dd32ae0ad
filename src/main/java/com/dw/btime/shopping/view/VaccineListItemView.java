/*
 * Fills one inflated row of the vaccine plan from an item and a birthday. The name gets the dose
 * number when times is above zero. The date comes from the item's vaccDate or, failing that, from
 * the birthday. The disease line is hidden when empty. The status text and its colour depend on
 * whether the item is completed, current or passed.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One row of the vaccine plan: the vaccine and its dose, the date it falls due (the birthday plus
 * the item's start month), the disease it prevents and whether it is done. Items in the current
 * stage or past due and not done are shown in the alert colour.
 */
public class VaccineListItemView extends LinearLayout {
    private final TextView nameText;
    private final TextView dateText;
    private final TextView descText;
    private final TextView statusText;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public VaccineListItemView(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.vaccine_item, this, true);
        nameText = (TextView) v.findViewById(R.id.tv_name);
        dateText = (TextView) v.findViewById(R.id.tv_date);
        descText = (TextView) v.findViewById(R.id.tv_desc);
        statusText = (TextView) v.findViewById(R.id.tv_status);
    }

    /**
     * A null item leaves the row as it was, so a reused row can show old data.
     */
    public void setInfo(Common.VaccineItem item, Date birthday) {
        if (item == null) {
            return;
        }
        String name = item.name != null ? item.name : "";
        if (item.times > 0) {
            name = getResources().getString(R.string.str_vaccine_with_times, name, item.times);
        }
        nameText.setText(name);
        // A stored vaccination date takes priority; the computed date is used only when it is
        // missing. With neither date nor birthday, the date text is empty.
        Date due = item.vaccDate;
        if (due == null && birthday != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(birthday);
            // a month of 30 days, as VaccineActivity and VaccineCellActivity count it
            c.add(Calendar.DAY_OF_YEAR, item.startTime * 30);
            due = c.getTime();
        }
        dateText.setText(due != null ? dateFormat.format(due) : "");
        if (item.prevent != null && item.prevent.length() > 0) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(item.prevent);
        } else {
            descText.setVisibility(View.GONE);
        }
        boolean done = item.status == CommonUI.VaccineStatus.VACCINE_STATE_COMPLETEED;
        statusText.setText(done ? R.string.vaccine_status_completed : R.string.vaccine_status_uncompleted);
        int color;
        if (done) {
            // The colour is chosen in the order done, then current or passed, then other. A
            // completed item never gets the text_price colour, even if it is current.
            color = R.color.text_c_uncomplete;
        } else if (item.isCurrent || item.isPassed) {
            color = R.color.text_price;
        } else {
            color = R.color.text_p_uncomplete;
        }
        statusText.setTextColor(getResources().getColor(color));
    }
}
