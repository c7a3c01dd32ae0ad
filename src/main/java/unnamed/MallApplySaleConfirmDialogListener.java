/*
 * Confirm dialog handler on the after-sale screen: the positive button sends the cancel request
 * through triggerCancelRequest, while the negative button sends nothing.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallApplySaleActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class MallApplySaleConfirmDialogListener implements OnDlgClickListener {
    final MallApplySaleActivity activity;

    public MallApplySaleConfirmDialogListener(MallApplySaleActivity mallApplySaleActivity) {
        this.activity = mallApplySaleActivity;
    }

    @Override
    public void onPositiveClick() {
        MallApplySaleActivity.triggerCancelRequest(this.activity);
    }

    @Override
    public void onNegativeClick() {
    }
}
