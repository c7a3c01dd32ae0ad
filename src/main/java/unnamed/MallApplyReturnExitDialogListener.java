/*
 * Button handler for a dialog on the return application screen: the positive button finishes the
 * activity outright, and the negative button takes no action in this listener.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallApplyReturnActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class MallApplyReturnExitDialogListener implements OnDlgClickListener {
    final MallApplyReturnActivity activity;

    public MallApplyReturnExitDialogListener(MallApplyReturnActivity mallApplyReturnActivity) {
        this.activity = mallApplyReturnActivity;
    }

    @Override
    public void onPositiveClick() {
        this.activity.finish();
    }

    @Override
    public void onNegativeClick() {
    }
}
