/*
 * Click handler that opens the apply-info entry screen's date picker through the activity's static
 * openDatePicker, the same call the fourth click listener makes.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallApplyInfoEnterActivity;

public class MallApplyInfoEnterFifthClickListener implements View.OnClickListener {
    final MallApplyInfoEnterActivity activity;

    public MallApplyInfoEnterFifthClickListener(MallApplyInfoEnterActivity mallApplyInfoEnterActivity) {
        this.activity = mallApplyInfoEnterActivity;
    }

    @Override
    public void onClick(View view) {
        MallApplyInfoEnterActivity.openDatePicker(this.activity);
    }
}
