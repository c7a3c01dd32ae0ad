/*
 * Sends one looper message to every page of the coupon tab activity. Each slot in the activity's
 * page array that holds a MallCouponBaseView gets the message through onCouponGeted. Null slots
 * and views of other types are skipped.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCouponTabActivity;
import com.dw.btime.shopping.mall.view.MallCouponBaseView;

public class CouponTabMessageListener implements BTMessageLooper.OnMessageListener {

    final MallCouponTabActivity activity;

    public CouponTabMessageListener(MallCouponTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // A null page array means the message is dropped. This is the case before the pager
        // adapter first builds the array.
        if (MallCouponTabActivity.getPageViews(activity) != null) {
            for (int j = 0; j < MallCouponTabActivity.getPageViews(activity).length; ++j) {
                View view = MallCouponTabActivity.getPageViews(activity)[j];
                if (view != null && (view instanceof MallCouponBaseView)) {
                    MallCouponBaseView couponBaseView = (MallCouponBaseView) view;
                    couponBaseView.onCouponGeted(msg);
                }
            }
        }
    }
}
