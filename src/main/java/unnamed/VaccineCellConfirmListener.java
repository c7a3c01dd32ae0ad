/*
 * Title-bar confirm handler: it hides the name field's keyboard, then saves the vaccine, passing
 * the activity's isCustomAdd flag through to saveVaccine.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.VaccineCellActivity;

public class VaccineCellConfirmListener implements TitleBar.OnConfirmListener {
         final VaccineCellActivity cellActivity;

         public VaccineCellConfirmListener(VaccineCellActivity activity){
             cellActivity=activity;
         }

         @Override
         public void onConfirm(View view) {
           VaccineCellActivity.hideKeyboard(cellActivity, VaccineCellActivity.getNameEdit(cellActivity));
           VaccineCellActivity.saveVaccine(cellActivity, VaccineCellActivity.isCustomAdd(cellActivity));
         }
     }
