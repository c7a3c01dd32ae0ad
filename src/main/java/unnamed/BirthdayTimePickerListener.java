/*
 * Turns a picked hour and minute into a timestamp on the held calendar's date. A type 5 update is
 * sent when the formatted result differs from the birth time view's text. Nothing happens while
 * that view is absent.
 */
package unnamed;

import android.widget.TimePicker;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time picker listener for the time field (type 5); keeps the date
 * of the given calendar.
 */
public class BirthdayTimePickerListener implements BTDialog.OnDlgTimePickerListener {

  private final Calendar calendar;
  final BabyInfoActivity activity;

  public BirthdayTimePickerListener(BabyInfoActivity activity, Calendar calendar) {
    this.activity = activity;
    this.calendar = calendar;
  }

  @Override
  public void onTimeSeted(final TimePicker view, final int hourOfDay, final int minute) {
    if (BabyInfoActivity.getBirthTimeView(activity) != null) {
      final Calendar c = Calendar.getInstance();
      // The five-argument set leaves seconds and milliseconds as Calendar.getInstance filled them,
      // except in the midnight case below.
      c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
              calendar.get(Calendar.DATE), hourOfDay, minute);
      // Midnight is stored with one second and one millisecond
      if (hourOfDay == 0 && minute == 0) {
        c.set(Calendar.SECOND, 1);
        c.set(Calendar.MILLISECOND, 1);
      }
      final Date date = c.getTime();
      // The birth time pattern comes from a string resource so that the comparison below matches
      // the view's text form.
      final SimpleDateFormat timeFormat = new SimpleDateFormat(activity.getResources().getString(R.string.birth_time_pattern));
      final String newDateTime = timeFormat.format(date);
      // A view with null text counts as changed, so the update is sent.
      if (BabyInfoActivity.getBirthTimeView(activity).getText() == null
              || !newDateTime.equals(BabyInfoActivity.getBirthTimeView(activity).getText()
                      .toString())) {
        BabyInfoActivity.updateDate(activity, 5, date);
      }
    }
  }
}
