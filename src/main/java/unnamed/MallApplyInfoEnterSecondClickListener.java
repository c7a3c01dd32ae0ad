/*
 * Click handler that opens the logistics company dialog through openCompanyDialog; the third click
 * listener makes the same call, so two views share this action.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallApplyInfoEnterActivity;

public class MallApplyInfoEnterSecondClickListener implements View.OnClickListener {
    final MallApplyInfoEnterActivity activity;

    public MallApplyInfoEnterSecondClickListener(MallApplyInfoEnterActivity mallApplyInfoEnterActivity) {
        this.activity = mallApplyInfoEnterActivity;
    }

    @Override
    public void onClick(View view) {
        MallApplyInfoEnterActivity.openCompanyDialog(this.activity);
    }
}
