/*
 * Raises the print copy count by one per click, up to 99. From 99, the computed 100 shows the
 * maximum-copies tip and changes nothing. From 5, the navigation shows 6 and the work is marked
 * modified.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeIncrementListener implements View.OnClickListener {
    final MallCustomizeActivity activity;

    public CustomizeIncrementListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentNum = MallCustomizeActivity.getCurrentPrintNum(activity);
        currentNum++;
        // The cap is checked on the new value, so 99 itself can still be reached.
        if (currentNum > 99) {
            CommonUI.showTipInfo(activity, R.string.str_mall_customize_max_copy);
        } else {
            MallCustomizeActivity.refreshNav(activity, currentNum);
            MallCustomizeActivity.setModified(activity, true);
        }
    }
}
