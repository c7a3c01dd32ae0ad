/*
 * Title bar back handler that closes the order confirm screen through the activity's static
 * finishActivity, ignoring the view passed in.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallOrderConfirmActivity;

public class OrderConfirmBackListener implements TitleBar.OnBackListener {
    final MallOrderConfirmActivity activity;

    public OrderConfirmBackListener(MallOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View view) {
        MallOrderConfirmActivity.finishActivity(activity);
    }
}
