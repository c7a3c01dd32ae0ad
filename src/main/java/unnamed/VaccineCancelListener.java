/*
 * Title-bar cancel handler for the vaccine cell screen: it hides the keyboard of the name field
 * first, then finishes the activity directly instead of going through saveOrFinish.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.VaccineCellActivity;

public class VaccineCancelListener implements TitleBar.OnCancelListener {
    final VaccineCellActivity cellActivity;

    public VaccineCancelListener(VaccineCellActivity activity){
        cellActivity=activity;
    }

    @Override
    public void onCancel(View view) {
        VaccineCellActivity.hideKeyboard(cellActivity, VaccineCellActivity.getNameEdit(cellActivity));
        cellActivity.finish();
    }
}
