/*
 * Takes the date chosen in the entry screen's date picker and trims it to the start of that day.
 * If the activity's checkDateAfterToday returns true, it shows an error tip instead. Otherwise it
 * stores the date as the send date and writes it into the date field.
 */
package unnamed;

import android.widget.DatePicker;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallApplyInfoEnterActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgDatePickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MallApplyInfoEnterDateListener implements OnDlgDatePickerListener {
    final MallApplyInfoEnterActivity activity;

    public MallApplyInfoEnterDateListener(MallApplyInfoEnterActivity mallApplyInfoEnterActivity) {
        this.activity = mallApplyInfoEnterActivity;
    }

    @Override
    public void onDateSeted(DatePicker datePicker, int y, int m, int d) {
        // If the activity has no date field, nothing happens.
        if (MallApplyInfoEnterActivity.getDateEdit(this.activity) != null) {
            Calendar instance = Calendar.getInstance();
            // Calendar months count from zero, as DatePicker's do, so m passes through unchanged;
            // for example, m = 0 is the first month.
            instance.set(y, m, d);
            // Fields 11, 13, 12 and 14 are Calendar's hour-of-day, second, minute and millisecond;
            // setting them to zero keeps only the day.
            instance.set(11, 0);
            instance.set(13, 0);
            instance.set(12, 0);
            instance.set(14, 0);
            Date time = instance.getTime();
            if (MallApplyInfoEnterActivity.checkDateAfterToday(this.activity, time)) {
                CommonUI.showTipInfo(this.activity, R.string.str_return_time_error);
                // Returning here leaves the earlier send date and the field's text untouched.
                return;
            }
            MallApplyInfoEnterActivity.setSendDate(this.activity, time);
            // Formats the send date that was just stored, using the pattern held in the
            // str_date_format string resource.
            MallApplyInfoEnterActivity.getDateEdit(this.activity).setText(new SimpleDateFormat(this.activity.getResources().getString(R.string.str_date_format)).format(MallApplyInfoEnterActivity.getSendDate(this.activity)));
        }
    }
}
