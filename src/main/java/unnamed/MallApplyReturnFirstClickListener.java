/*
 * Click handler on the return application screen that starts the submission by calling the
 * activity's static submitApply, every time it is clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallApplyReturnActivity;

public class MallApplyReturnFirstClickListener implements View.OnClickListener {
    final MallApplyReturnActivity activity;

    public MallApplyReturnFirstClickListener(MallApplyReturnActivity mallApplyReturnActivity) {
        this.activity = mallApplyReturnActivity;
    }

    @Override
    public void onClick(View view) {
        MallApplyReturnActivity.submitApply(this.activity);
    }
}
