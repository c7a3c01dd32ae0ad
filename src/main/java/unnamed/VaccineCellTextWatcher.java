/*
 * Text watcher for the vaccine cell screen that acts only after each edit, recomputing the changed
 * flag with a null date and the current status; the before-change and on-change callbacks are
 * empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.VaccineCellActivity;

public class VaccineCellTextWatcher implements TextWatcher {
    final VaccineCellActivity cellActivity;

    public VaccineCellTextWatcher(VaccineCellActivity activity){
        cellActivity=activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        VaccineCellActivity.updateChangedFlag(cellActivity, null, VaccineCellActivity.getStatus(cellActivity));
    }
}
