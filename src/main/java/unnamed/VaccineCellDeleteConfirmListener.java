/*
 * Handles the answer of the delete confirmation dialog: the positive button deletes the vaccine
 * and then logs an analytics event, while the negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.VaccineCellActivity;
import com.dw.btime.shopping.view.BTDialog;

public class VaccineCellDeleteConfirmListener implements BTDialog.OnDlgClickListener {
    final VaccineCellActivity cellActivity;

    public VaccineCellDeleteConfirmListener(VaccineCellActivity activity){
        cellActivity=activity;
    }

    @Override
    public void onPositiveClick() {
        VaccineCellActivity.deleteVaccine(cellActivity);
        Flurry.logEvent("Vaccine Item Delete");
    }

    @Override
    public void onNegativeClick() {
    }
}
