/*
 * Dialog button handler whose positive button calls the order activity's toIdCard; the negative
 * button does nothing, so dismissing changes no state here.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallOrderBaseActivity;
import com.dw.btime.shopping.view.BTDialog;

public class IdCardDialogListener implements BTDialog.OnDlgClickListener {
    final MallOrderBaseActivity activity;

    public IdCardDialogListener(MallOrderBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.toIdCard();
    }

    @Override
    public void onNegativeClick() {
    }
}
