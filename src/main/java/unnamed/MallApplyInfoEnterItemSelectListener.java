/*
 * Turns a tap in a list dialog into the string at that position and hands it to the activity's
 * selectCompany.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallApplyInfoEnterActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class MallApplyInfoEnterItemSelectListener implements OnDlgListItemClickListener {
    final MallApplyInfoEnterActivity activity;
    private final String[] items;

    public MallApplyInfoEnterItemSelectListener(MallApplyInfoEnterActivity mallApplyInfoEnterActivity, String[] strArr) {
        this.activity = mallApplyInfoEnterActivity;
        this.items = strArr;
    }

    @Override
    public void onListItemClick(int i) {
        // i indexes the array given to the constructor, so that array must hold the dialog's
        // entries in the same order, and i must be within its bounds.
        MallApplyInfoEnterActivity.selectCompany(this.activity, this.items[i]);
    }
}
