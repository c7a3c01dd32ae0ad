/*
 * Receives the date chosen in the exam-date dialog, stores it on the activity and shows it
 * formatted in the date view. In edit mode it also rebuilds the item title from the care name, a
 * prefix string and a label derived from the date. It then marks the list as needing a re-sort and
 * the record as changed.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.DatePicker;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;
import com.dw.btime.shopping.view.BTDialog.OnDlgDatePickerListener;

import java.util.Calendar;
import java.util.Date;

public class DatePickedListener implements OnDlgDatePickerListener {
    final PgntPrenatalCareAdd activity;

    public DatePickedListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onDateSeted(DatePicker view, int year, int monthOfYear,  int dayOfMonth) {
    	// Calendar.getInstance starts at the current time, so the time fields are zeroed after the
    	// day is set. The stored date is then midnight of the chosen day, and two picks of the
    	// same day compare equal.
    	Calendar c = Calendar.getInstance();
    	// DatePicker gives monthOfYear zero-based, the same convention Calendar.set uses, so it is
    	// passed through unchanged.
    	c.set(year, monthOfYear, dayOfMonth);
    	c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date dt = c.getTime();
        PgntPrenatalCareAdd.setExamDate(this.activity, dt);
        // The date is read back from the activity rather than taken from dt, then formatted with
        // the activity's own formatter.
        String s = PgntPrenatalCareAdd.getDateFormat(activity).format(PgntPrenatalCareAdd.getExamDate(this.activity));
        PgntPrenatalCareAdd.getExamDateView(this.activity).setText(s);
        if(PgntPrenatalCareAdd.isEditMode(this.activity)) {
        	String suffix = PgntPrenatalCareAdd.callFormatExamLabel(this.activity, PgntPrenatalCareAdd.getExamDate(this.activity));
            String pre_hope = this.activity.getResources().getString(R.string.str_pgnt_hospital_title_prefix);
            // Items flagged custom keep their current title; only the others are renamed.
            if (!PgntPrenatalCareAdd.isCustom(this.activity)) {
                // The title is care name, then prefix, then label: name N, prefix P and label L
                // give "NPL". If only one of name and label is non-empty, that part alone is used.
                // If both are empty, the title stays as it was.
                if (!TextUtils.isEmpty(PgntPrenatalCareAdd.getCareName(this.activity)) && !TextUtils.isEmpty(suffix)) {
                	PgntPrenatalCareAdd.getItemNameView(this.activity).setText(new StringBuilder(
                			String.valueOf(PgntPrenatalCareAdd.getCareName(this.activity))).append(pre_hope).append(suffix).toString());
                } else if (!TextUtils.isEmpty(PgntPrenatalCareAdd.getCareName(this.activity))) {
                	PgntPrenatalCareAdd.getItemNameView(this.activity).setText(PgntPrenatalCareAdd.getCareName(this.activity));
                } else if (!TextUtils.isEmpty(suffix)) {
                	PgntPrenatalCareAdd.getItemNameView(this.activity).setText(suffix);
                }
                
             }
        	// Both flags are set even for custom items, so any date change in edit mode counts as
        	// an edit and triggers re-sorting.
        	PgntPrenatalCareAdd.setNeedSort(this.activity, true);
        	PgntPrenatalCareAdd.setChanged(this.activity, true);
        }
    }
}
