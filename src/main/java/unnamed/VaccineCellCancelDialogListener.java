/*
 * Dialog cancel callback for the vaccine cell screen; cancelling the dialog triggers no action
 * here.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.VaccineCellActivity;

public class VaccineCellCancelDialogListener implements DialogInterface.OnCancelListener {
    final VaccineCellActivity cellActivity;

    public VaccineCellCancelDialogListener(VaccineCellActivity activity){
        cellActivity=activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
