/*
 * Handles a reply message for the coupon screen. It always hides the wait dialog and clears the
 * submitting flag. It then finishes with RESULT_OK on success, or shows the error code carried in
 * arg1.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallGetCouponActivity;

public class MallGetCouponMessageListener implements BTMessageLooper.OnMessageListener {
    final MallGetCouponActivity activity;

    public MallGetCouponMessageListener(MallGetCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.hideWaitDialog();
        // Clearing the flag lets the next tap on the title bar submit again.
        MallGetCouponActivity.setSubmitting(this.activity, false);
        if (MallGetCouponActivity.isMessageOK(msg)) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            return;
        }
        CommonUI.showError(this.activity, msg.arg1);
    }
}
