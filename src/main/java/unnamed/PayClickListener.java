/*
 * Pay button handler for the order confirm screen: with no address it calls onEmpty and stops,
 * with a payment of zero or less it asks for confirmation in a dialog, and otherwise it starts
 * payment at once and stores the request id via setAddTradeRequestId.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallOrderConfirmActivity;
import com.dw.btime.shopping.view.BTDialog;

public class PayClickListener implements View.OnClickListener {
    final MallOrderConfirmActivity activity;

    public PayClickListener(MallOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.hasAddress()) {
            activity.onEmpty();
            return;
        }
        // E.g. a payment of 0 opens the dialog, and payment then goes ahead only if
        // PayDialogListener's positive button is pressed.
        if (activity.mPayment <= 0) {
            BTDialog.showCommonDialog(activity, R.string.str_prompt, R.string.str_mall_pay_zero_confirm,
                    null, true, R.string.str_ok, R.string.str_mall_pay_later, new PayDialogListener(this));
            return;
        }
        int requestId = activity.toPay(0l, MallOrderConfirmActivity.fromMommyDetailOf(activity),
                MallOrderConfirmActivity.buyImmediatelyOf(activity));
        MallOrderConfirmActivity.setAddTradeRequestId(activity, requestId);
    }
}
