/*
 * Click handler for the time field: it opens the date picker, passing the custom-add flag, then
 * logs an analytics event for the time change.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.VaccineCellActivity;

public class VaccineCellTimeClickListener implements View.OnClickListener {
    final VaccineCellActivity cellActivity;

    public VaccineCellTimeClickListener(VaccineCellActivity activity){
        cellActivity=activity;
    }

    @Override
    public void onClick(View view) {
        VaccineCellActivity.showDatePicker(cellActivity, VaccineCellActivity.isCustomAdd(cellActivity));
        Flurry.logEvent("Vaccine Item Time Change");
    }
}
