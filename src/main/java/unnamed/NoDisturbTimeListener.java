/*
 * Applies a time chosen in the no-disturb picker. The hour and minute are combined with the date
 * of the supplied calendar, formatted for display, stored in the config as epoch milliseconds and
 * shown on the start or end time view. The isStart flag fixed at construction picks which config
 * setter and which view are used. If the target view is null, nothing is stored.
 */
package unnamed;

import android.widget.TimePicker;

import com.dw.btime.shopping.NoDisturbActivity;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.BTDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoDisturbTimeListener implements BTDialog.OnDlgTimePickerListener {
    final NoDisturbActivity activity;
    private final boolean isStart;
    private final Calendar calendar;
    private final SimpleDateFormat format;
    private final Config config;

    public NoDisturbTimeListener(NoDisturbActivity activity, boolean isStart, Calendar calendar, SimpleDateFormat format, Config config) {
        this.activity = activity;
        this.isStart = isStart;
        this.calendar = calendar;
        this.format = format;
        this.config = config;
    }

    @Override
    public void onTimeSeted(TimePicker view, int hour, int minute) {
        if (isStart) {
            if (NoDisturbActivity.getStartTimeView(activity) != null) {
                // Calendar.getInstance starts at the current moment, and set(y, m, d, h, min)
                // leaves seconds and milliseconds untouched, so the stored value carries the
                // current second and millisecond.
                Calendar c = Calendar.getInstance();
                c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
                // Midnight is pushed to 00:00:01.001 so its stored value is never exactly the
                // start of the day; picking 0:00 stores that day's midnight plus 1001 ms.
                if (hour == 0 && minute == 0) {
                    c.set(Calendar.SECOND, 1);
                    c.set(Calendar.MILLISECOND, 1);
                }
                Date d = c.getTime();
                String sTime = format.format(d);
                config.setNotifyStartTime(d.getTime());
                NoDisturbActivity.getStartTimeView(activity).setText(sTime);
            }
        } else {
            if (NoDisturbActivity.getEndTimeView(activity) != null) {
                Calendar c = Calendar.getInstance();
                c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
                if (hour == 0 && minute == 0) {
                    c.set(Calendar.SECOND, 1);
                    c.set(Calendar.MILLISECOND, 1);
                }
                Date d = c.getTime();
                String sTime = format.format(d);
                config.setNotifyEndTime(d.getTime());
                NoDisturbActivity.getEndTimeView(activity).setText(sTime);
            }
        }
    }

}
