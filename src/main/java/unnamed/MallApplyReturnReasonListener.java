/*
 * Places the reason string at the tapped position into the return application form via
 * setReasonText; the array must list the same entries, in the same order, as the dialog.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallApplyReturnActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class MallApplyReturnReasonListener implements OnDlgListItemClickListener {
    final MallApplyReturnActivity activity;
    private final String[] items;

    public MallApplyReturnReasonListener(MallApplyReturnActivity mallApplyReturnActivity, String[] strArr) {
        this.activity = mallApplyReturnActivity;
        this.items = strArr;
    }

    @Override
    public void onListItemClick(int i) {
        MallApplyReturnActivity.setReasonText(this.activity, this.items[i]);
    }
}
