/*
 * Handles the reply to a coupon claim. Replies for a different mall id are ignored. For this mall
 * it closes the wait dialog. On success it marks the coupon received and shows a tip; on failure
 * it shows the error text, unless the activity is paused.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;

public class CouponReceiveListener implements BTMessageLooper.OnMessageListener
{
    final MallCrazyCategoryActivity activity;
    public CouponReceiveListener(MallCrazyCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // Missing keys default to -1, so a reply without mall_did matches only if the activity's
        // mall id is also -1.
        long mallId = msg.getData().getLong("mall_did", -1);
        long couponId = msg.getData().getLong("mall_coupon_id", -1);
        if (mallId == MallCrazyCategoryActivity.getMallDid(activity)) {
            MallCrazyCategoryActivity.dismissWaitDialog(activity);
            if (MallCrazyCategoryActivity.isMessageOK(msg)) {
                MallCrazyCategoryActivity.markCouponReceived(activity, couponId);
                CommonUI.showTipInfo(activity, R.string.str_mall_coupon_received);
            } else {
                if (!activity.mPause) {
                    CommonUI.showError(activity, MallCrazyCategoryActivity.getErrorMessage(activity, msg));
                }
            }
        }
    }
}
