/*
 * Click handler that closes the order confirm screen through the activity's static finishActivity,
 * whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallOrderConfirmActivity;

public class OrderConfirmClickListener implements View.OnClickListener {
    final MallOrderConfirmActivity activity;

    public OrderConfirmClickListener(MallOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MallOrderConfirmActivity.finishActivity(activity);
    }
}
