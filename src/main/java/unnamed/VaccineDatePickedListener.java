/*
 * Receives the date chosen in the picker and rejects it if it falls before the birthday. Otherwise
 * it stores the date, shows it formatted in the date text and, unless told to skip, recomputes the
 * changed flag.
 */
package unnamed;

import android.widget.DatePicker;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.VaccineCellActivity;
import com.dw.btime.shopping.view.BTDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VaccineDatePickedListener implements BTDialog.OnDlgDatePickerListener {
    /**
     * When true, an accepted date is stored and shown, but updateChangedFlag is not called.
     */
    private final boolean skipUpdate;
    final VaccineCellActivity cellActivity;

    public VaccineDatePickedListener(VaccineCellActivity activity, boolean skipUpdate){
        cellActivity=activity;
        this.skipUpdate=skipUpdate;
    }

    @Override
    public void onDateSeted(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Set before validation, so the date is marked as changed even when the pick is rejected
        // below.
        VaccineCellActivity.setDateChanged(cellActivity, true);
        Calendar c = Calendar.getInstance();
        // The month is zero-based as in Calendar, and hour, minute and second keep the current
        // time, so a pick on the birth date itself is compared using today's clock time.
        c.set(year, monthOfYear, dayOfMonth);
        // a vaccination date before the birthday is rejected
        if(c.getTimeInMillis() < VaccineCellActivity.getBirthday(cellActivity).getTime()){
            CommonUI.showTipInfo(cellActivity, R.string.str_vaccine_date_invalid);
        }else{
            Date d =c.getTime();
            VaccineCellActivity.setSelectedDate(cellActivity, d);

            SimpleDateFormat sdf = new SimpleDateFormat(CommonUI.getDataFormat(cellActivity));
            VaccineCellActivity.getDateText(cellActivity).setText(sdf.format(VaccineCellActivity.getSelectedDate(cellActivity)));
            VaccineCellActivity.getDateText(cellActivity).setTextColor(VaccineCellActivity.getColor3(cellActivity, R.color.content_font));
            if(!skipUpdate){
                VaccineCellActivity.updateChangedFlag(cellActivity, d, VaccineCellActivity.getStatus(cellActivity));
            }
        }

    }
}
