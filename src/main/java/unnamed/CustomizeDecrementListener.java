/*
 * Lowers the print copy count by one per click, never below one. From 1, the computed 0 fails the
 * check and nothing changes. From 3, the navigation shows 2 and the work is marked modified.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeDecrementListener implements View.OnClickListener {
    final MallCustomizeActivity activity;

    public CustomizeDecrementListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentNum = MallCustomizeActivity.getCurrentPrintNum(activity);
        currentNum--;
        if (currentNum >= 1) {
            MallCustomizeActivity.refreshNav(activity, currentNum);
            MallCustomizeActivity.setModified(activity, true);
        }
    }
}
