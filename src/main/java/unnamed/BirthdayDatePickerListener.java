/*
 * Turns a picked date into a full timestamp for one of two date fields. Dates that the activity
 * deems invalid are rejected. An update is sent only when the formatted date differs from the text
 * shown in that field's view.
 */
package unnamed;

import android.widget.DatePicker;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date picker listener for the date fields of type 3 and type 4;
 * keeps the time of day of the given calendar.
 */
public class BirthdayDatePickerListener implements BTDialog.OnDlgDatePickerListener {

  /**
   * Source of the hour, minute, second and millisecond kept in the new timestamp.
   */
  private final Calendar calendar;
  private final int type;
  final BabyInfoActivity activity;

  public BirthdayDatePickerListener(BabyInfoActivity activity, Calendar calendar, int type) {
    this.activity = activity;
    this.calendar = calendar;
    this.type = type;
  }

  @Override
    public void onDateSeted(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
    // A fresh calendar is filled so the held one stays unchanged; monthOfYear is zero-based, as
    // Calendar.MONTH expects.
    final Calendar c = Calendar.getInstance();
    c.set(year, monthOfYear, dayOfMonth, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    // The six-argument set leaves the millisecond field at the current moment's value, so it is
    // copied from the held calendar as well; without this, two picks of the same day would differ
    // in milliseconds.
    c.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
    final Date date = c.getTime();
    if (BabyInfoActivity.isInvalidDate(activity, date)) {
      return;
    }

    // The date format pattern comes from a string resource, so the comparison below uses the same
    // text form the view shows.
    final SimpleDateFormat timeFormat = new SimpleDateFormat(activity.getResources().getString(R.string.str_birthday_date_format));
    final String newDate = timeFormat.format(date);

    // Type 3 uses the birthday view and type 4 the school day view; any other type does nothing.
    // Picking the day already shown sends no update, and a view with null text counts as changed.
    if (type == 3) {
      if (BabyInfoActivity.getBirthdayView(activity) != null) {
        if (BabyInfoActivity.getBirthdayView(activity).getText() == null
                || !newDate.equals(BabyInfoActivity.getBirthdayView(activity).getText()
                        .toString())) {
          BabyInfoActivity.updateDate(activity, 3, date);
        }
      }
    } else if (type == 4) {
      if (BabyInfoActivity.getSchoolDayView(activity) != null) {
        if (BabyInfoActivity.getSchoolDayView(activity).getText() == null
                || !newDate.equals(BabyInfoActivity.getSchoolDayView(activity).getText()
                        .toString())) {
          BabyInfoActivity.updateDate(activity, 4, date);
        }
      }
    }
  }
}
