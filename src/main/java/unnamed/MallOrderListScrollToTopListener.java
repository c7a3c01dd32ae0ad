/*
 * Scrolls the order list back to its first row when the title bar is tapped, ignoring any
 * exception thrown while doing so.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallMyOrderListActivity;

public class MallOrderListScrollToTopListener implements TitleBar.OnClickTitleListener {
    final MallMyOrderListActivity activity;

    public MallOrderListScrollToTopListener(MallMyOrderListActivity activity) {
        this.activity = activity;
    }

    public void onClickTitle(View v) {
        try {
            // Does nothing when the list view has not been set yet.
            if (activity.mListView != null) {
                activity.mListView.setSelection(0);
            }
        } catch (Exception e) {
        }
    }
}
