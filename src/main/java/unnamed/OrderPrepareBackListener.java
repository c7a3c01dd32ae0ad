/*
 * Title-bar back button for the order preparation screen. It calls the activity's static goBack
 * with the activity captured at construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.mall.MallOrderPrepareActivity;

public class OrderPrepareBackListener  implements TitleBar.OnBackListener{
    final MallOrderPrepareActivity activity;

    public OrderPrepareBackListener(MallOrderPrepareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        MallOrderPrepareActivity.goBack(activity);
    }
}
