/*
 * Takes a date chosen in the picker dialog and normalises it to local midnight. If the page
 * accepts it as a due date, the time is stored, saved when the page is editing an existing baby,
 * and shown formatted in the birthday view. Nothing happens while the page has no birthday view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.DatePicker;

import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.view.BTDialog;

import java.util.Calendar;
import java.util.Date;

public class BirthdayPickerListener2 implements BTDialog.OnDlgDatePickerListener {
    final PgntBabyCreate page;

    public BirthdayPickerListener2(PgntBabyCreate activity) {
        page = activity;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onDateSeted(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (PgntBabyCreate.getBirthdayView(page) != null) {
            Calendar calendar = Calendar.getInstance();
            // monthOfYear is zero based, as Calendar expects, so it is passed through unchanged.
            calendar.set(year, monthOfYear, dayOfMonth);
            // Clearing the time of day gives every pick of the same day one millisecond value; any
            // moment on that day becomes its 00:00:00.000.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            final Date date = calendar.getTime();
            long time = date.getTime();
            // A rejected date leaves both the stored time and the shown text unchanged.
            if (PgntBabyCreate.accessIsValidEdc(page, time)) {
                String text = PgntBabyCreate.getDateFormat(page).format(date);
                PgntBabyCreate.setEdcTime(page, time);
                if (PgntBabyCreate.isFromEdit(page)) {
                    PgntBabyCreate.accessSaveBirthday(page, date);
                }
                PgntBabyCreate.getBirthdayView(page).setText(text);
            }
        }
    }
}
