/*
 * Checks a date picked in a dialog against the baby's birthday and today. An allowed date is
 * stored in recordDate and written into the date field with the app's date format; any other date
 * shows str_error_date.
 */
package unnamed;

import android.widget.DatePicker;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog.OnDlgDatePickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GrowthInputDateListener implements OnDlgDatePickerListener {
    final GrowthInputActivity activity;

    public GrowthInputDateListener(GrowthInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSeted(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Date newTime = null;
        // today, birthday and the picked day all go through getCustomTimeInMillis with the same
        // zero arguments, so they are compared alike.
        Date today = new Date(Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0));
        Date birthday = new Date(Utils.getCustomTimeInMillis(GrowthInputActivity.getBaby(activity).getBirthday(), 0, 0, 0, 0));
        Calendar cal = Calendar.getInstance();
        // month comes zero-based from DatePicker; set(y, m, d) leaves the current time-of-day
        // fields in place.
        cal.set(year, month, dayOfMonth);
        Date now = new Date(Utils.getCustomTimeInMillis(cal.getTime(), 0, 0, 0, 0));
        // Both ends are inclusive, so picking the birthday's day or today passes.
        if (now.compareTo(birthday) >= 0 && now.compareTo(today) <= 0) {
            // The stored value is the raw picked time, with the current time of day, not the value
            // used for the comparison.
            newTime = cal.getTime();
        } else {
            // Fallback: accept only when the raw birthday, in whole seconds, equals the picked
            // day's value; the baby's own birthday is then stored.
            cal.setTime(birthday);
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            long b = cal.getTime().getTime() / 1000;
            long n = now.getTime() / 1000;
            if (b == n) {
                newTime = GrowthInputActivity.getBaby(activity).getBirthday();
            }
        }
        // On rejection recordDate and the field keep their earlier values.
        if (newTime == null) {
            CommonUI.showTipInfo(activity, R.string.str_error_date);
        } else {
            activity.recordDate = newTime;
            if (activity.recordDate != null) {
                SimpleDateFormat format = new SimpleDateFormat(CommonUI.getDataFormat(activity));
                GrowthInputActivity.getDateInput(activity).setText(format.format(activity.recordDate));
            }
        }
    }
}
