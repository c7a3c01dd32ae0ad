/*
 * Title-bar back handler for the vaccine cell screen: it hides the name field's keyboard, then
 * hands the decision to VaccineCellActivity.saveOrFinish, unlike the cancel handler, which just
 * finishes.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.VaccineCellActivity;

public class VaccineCellBackListener implements TitleBar.OnBackListener {
        final VaccineCellActivity cellActivity;

        public VaccineCellBackListener(VaccineCellActivity activity){
            cellActivity=activity;
        }

        @Override
        public void onBack(View view) {
            VaccineCellActivity.hideKeyboard(cellActivity, VaccineCellActivity.getNameEdit(cellActivity));
            VaccineCellActivity.saveOrFinish(cellActivity);
        }
    }
