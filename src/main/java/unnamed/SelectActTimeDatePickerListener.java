/*
 * Opens a date picker set to the stored time, or to now when that time is negative. The chosen
 * date is reported to the activity as type 2, with the time of day cleared.
 */
package unnamed;

import android.view.View;
import android.widget.DatePicker;

import com.dw.btime.shopping.SelectActTimeActivity;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import java.util.Calendar;

public class SelectActTimeDatePickerListener implements View.OnClickListener {
    final SelectActTimeActivity activity;
    private final long timeMillis;

    public SelectActTimeDatePickerListener(SelectActTimeActivity activity, long timeMillis) {
        this.activity = activity;
        this.timeMillis = timeMillis;
    }

    @Override
    public void onClick(View ignored) {
        Calendar c = Calendar.getInstance();
        // A negative timeMillis means no stored time; zero counts as a real time and sets the
        // picker to that moment.
        if (timeMillis >= 0)
            c.setTimeInMillis(timeMillis);
        else
            c.setTimeInMillis(System.currentTimeMillis());
        // After year, month and day, the picker also receives the current time and 0; the month is
        // zero-based, as Calendar returns it.
        BTDialog.showDatePickerDialog(activity, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), System.currentTimeMillis(), 0, new BTDialog.OnDlgDatePickerListener() {
            @Override
            public void onDateSeted(DatePicker datePicker, int year, int month, int day) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                // The time of day is cleared so the result holds the picked date only; type 2 is
                // the custom date.
                Utils.cleanTimeInCalendar(c);
                SelectActTimeActivity.selectTime(activity, c.getTimeInMillis(), 2);
            }
        });
    }
}
