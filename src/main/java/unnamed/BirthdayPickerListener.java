/*
 * Applies a date chosen in a BTDialog date picker to the PersonInfo screen. It stores the date as
 * epoch milliseconds as the edited birthday and shows it in the birthday text view, formatted with
 * a pattern taken from string resources.
 */
package unnamed;

import android.widget.DatePicker;

import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// ============================================
// Birthday Picker Listener
// ============================================

public class BirthdayPickerListener implements BTDialog.OnDlgDatePickerListener {
    final PersonInfo infoActivity;

    public BirthdayPickerListener(PersonInfo activity) {
        this.infoActivity = activity;
    }

    @Override
    public void onDateSeted(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        Date date;
        // monthOfYear is zero-based, as in both DatePicker and Calendar. Only the date fields are
        // set, so hour, minute and second keep the current time.
        calendar.set(year, monthOfYear, dayOfMonth);

        date = calendar.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat(this.infoActivity.getResources().getString(R.string.str_birthday_date_format));
        String dateStr = sdf.format(date);

        PersonInfo.setEditedBirthday(this.infoActivity, date.getTime());

        // The text view may be absent; the edited value has already been saved either way.
        if (PersonInfo.getBirthdayText(this.infoActivity) != null) {
            PersonInfo.getBirthdayText(this.infoActivity).setText(dateStr);
        }
    }
}
