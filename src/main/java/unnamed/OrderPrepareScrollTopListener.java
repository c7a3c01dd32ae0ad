/*
 * Tapping the order preparation title bar scrolls the list back to its first row. A null list is
 * skipped, and any exception from setSelection is swallowed, so the tap never crashes the screen.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnClickTitleListener;
import com.dw.btime.shopping.mall.MallOrderPrepareActivity;

public class OrderPrepareScrollTopListener  implements TitleBar.OnClickTitleListener{

    final MallOrderPrepareActivity activity;

    public OrderPrepareScrollTopListener(MallOrderPrepareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View v) {
        try {
            if (activity.mListView != null) {
                activity.mListView.setSelection(0);
            }
        } catch (Exception e) {
        }
    }
}
