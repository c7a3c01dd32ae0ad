/*
 * Title bar back handler for the order-detail list that leaves the screen through finishWithResult
 * instead of a plain finish.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.mall.MallOrderDetailListActivity;

public class MallOrderDetailBackListener implements OnBackListener {
    final MallOrderDetailListActivity activity;

    public MallOrderDetailBackListener(MallOrderDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        activity.finishWithResult();
    }
}
