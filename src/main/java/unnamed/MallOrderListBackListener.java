/*
 * Sends the title bar's back action to the order list activity's goBack routine for the activity
 * it was built with.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallMyOrderListActivity;

public class MallOrderListBackListener implements TitleBar.OnBackListener {
    final MallMyOrderListActivity activity;

    public MallOrderListBackListener(MallMyOrderListActivity activity) {
        this.activity = activity;
    }

    public void onBack(View v) {
        MallMyOrderListActivity.goBack(activity);
    }
}
