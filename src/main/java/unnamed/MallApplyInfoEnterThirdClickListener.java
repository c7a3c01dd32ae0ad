/*
 * Click handler that also opens the logistics company dialog via openCompanyDialog, matching the
 * second click listener, so every click has the same effect.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallApplyInfoEnterActivity;

public class MallApplyInfoEnterThirdClickListener implements View.OnClickListener {
    final MallApplyInfoEnterActivity activity;

    public MallApplyInfoEnterThirdClickListener(MallApplyInfoEnterActivity mallApplyInfoEnterActivity) {
        this.activity = mallApplyInfoEnterActivity;
    }

    @Override
    public void onClick(View view) {
        MallApplyInfoEnterActivity.openCompanyDialog(this.activity);
    }
}
