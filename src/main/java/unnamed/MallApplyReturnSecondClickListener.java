/*
 * Click handler on the return application screen that opens the reason choice dialog through
 * showReasonDialog; every click does the same thing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallApplyReturnActivity;

public class MallApplyReturnSecondClickListener implements View.OnClickListener {
    final MallApplyReturnActivity activity;

    public MallApplyReturnSecondClickListener(MallApplyReturnActivity mallApplyReturnActivity) {
        this.activity = mallApplyReturnActivity;
    }

    @Override
    public void onClick(View view) {
        MallApplyReturnActivity.showReasonDialog(this.activity);
    }
}
