/*
 * Click handler for the status field that only opens the activity's status dialog; the choice made
 * there is applied by the dialog's own list listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.VaccineCellActivity;

public class VaccineCellStatusClickListener implements View.OnClickListener {
    final VaccineCellActivity cellActivity;

    public VaccineCellStatusClickListener(VaccineCellActivity activity){
        cellActivity=activity;
    }

    @Override
    public void onClick(View view) {
        VaccineCellActivity.showStatusDialog(cellActivity);
    }
}
