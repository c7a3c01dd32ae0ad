/*
 * Applies the choice made in the status list dialog: it maps the clicked index to a vaccine
 * status, shows the matching label, recomputes the changed flag and refreshes the status color.
 */
package unnamed;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.VaccineCellActivity;
import com.dw.btime.shopping.view.BTDialog;

public class VaccineStatusItemClickListener implements BTDialog.OnDlgListItemClickListener {
    final VaccineCellActivity cellActivity;
    private final String[] statusLabels;

    public VaccineStatusItemClickListener(VaccineCellActivity activity, String[] statusLabels){
        cellActivity=activity;
        this.statusLabels=statusLabels;
    }

    @Override
    public void onListItemClick(int which) {
        // Index 0 sets the uncompleted status and 1 the completed one. Any other index keeps the
        // previous status but still reads statusLabels[which], so the array must cover every index
        // the dialog can report.
        if(which == 0){
            VaccineCellActivity.setStatus(cellActivity, CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED);
        }else if(which == 1){
            VaccineCellActivity.setStatus(cellActivity, CommonUI.VaccineStatus.VACCINE_STATE_COMPLETEED);
        }
        VaccineCellActivity.getStatusText(cellActivity).setText(statusLabels[which]);
        VaccineCellActivity.updateChangedFlag(cellActivity, null, VaccineCellActivity.getStatus(cellActivity));
        VaccineCellActivity.updateStatusColor(cellActivity);
    }
}
