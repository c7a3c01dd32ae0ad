/*
 * Applies a date chosen in the birthday picker to the create screen. The date is set to local
 * midnight, validated, stored on the activity, and shown formatted in the birthday field. A second
 * text line shows due-date text for a future date, or the constellation and lunar date for a past
 * one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.DatePicker;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.DateUtils;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog.OnDlgDatePickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthDatePickerListener implements OnDlgDatePickerListener {

	final BabyCreateActivity activity;

	public BirthDatePickerListener(BabyCreateActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onDateSeted(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The birthday field is used again below, so nothing is done when it is absent.
		if (BabyCreateActivity.getBirthdayEdit(activity) == null)
			return;
		Calendar c = Calendar.getInstance();
		// monthOfYear is zero-based as in Calendar, e.g. 0 for January. Clearing hour, minute,
		// second and millisecond makes the stored millis the start of that day in the default time
		// zone.
		c.set(year, monthOfYear, dayOfMonth);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.MILLISECOND, 0);
		Date date = c.getTime();
		long millis = date.getTime();
		// If checkBirthday rejects the date, neither the stored birthday nor the field changes.
		if (!BabyCreateActivity.checkBirthday(activity, millis))
			return;
		SimpleDateFormat formatter = new SimpleDateFormat(activity
				.getResources().getString(R.string.str_birthday_date_format));
		String dayStr = formatter.format(date);
		BabyCreateActivity.setBirthday(activity, millis);
		String lunarDayStr = "";
		String constellationStr = "";
		// A birthday later than now is treated as a due date, and both strings come from
		// getDueDateString with different flags.
		if (BabyCreateActivity.getBirthday(activity) > System
				.currentTimeMillis()) {
			lunarDayStr = Utils.getDueDateString(activity, new Date(
					BabyCreateActivity.getBirthday(activity)), null, false,
					false);
			constellationStr = Utils.getDueDateString(activity, new Date(
					BabyCreateActivity.getBirthday(activity)), null, true, true);
		} else {
			// These helpers take a one-based month: for a date in March, monthOfYear is 2 and 3 is
			// passed.
			constellationStr = Utils.getConstellation(activity,
					monthOfYear + 1, dayOfMonth);
			long[] lunarCal = DateUtils.calLunarDate(year, monthOfYear + 1,
					dayOfMonth);

			// Elements 1 and 2 of the result give the lunar month and day; if the result is null
			// the lunar text stays empty.
			if (lunarCal != null) {
				lunarDayStr = DateUtils.getLunarMonth(activity,
						(int) lunarCal[1]) + DateUtils.getLunarDay(this.activity, (int) lunarCal[2]);
			}
		}
		BabyCreateActivity.getBirthdayEdit(activity).setText(dayStr);
		BabyCreateActivity.getBirthdayEdit(activity).requestFocus();
		BabyCreateActivity.getBirthdayEdit(activity).setSelection(
				dayStr.length());
		// Equal strings, such as two empty ones, are shown once instead of through the combined
		// format.
		if (lunarDayStr.equals(constellationStr))
			BabyCreateActivity.getBirthdayInfoText(activity).setText(
					lunarDayStr);
		else {
			BabyCreateActivity.getBirthdayInfoText(activity).setText(
					activity.getResources().getString(
							R.string.str_baby_birth_info,
							lunarDayStr, constellationStr));
		}
	}

}
