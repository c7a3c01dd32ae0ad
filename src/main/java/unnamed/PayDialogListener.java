/*
 * Confirmation dialog handler for a payment of zero or less: the positive button makes the same
 * toPay call and request id bookkeeping as PayClickListener, reaching the activity through its
 * parent listener; the negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallOrderConfirmActivity;
import com.dw.btime.shopping.view.BTDialog;

class PayDialogListener implements BTDialog.OnDlgClickListener {
    final PayClickListener parent;

    PayDialogListener(PayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPositiveClick() {
        int requestId = parent.activity.toPay(0l, MallOrderConfirmActivity.fromMommyDetailOf(parent.activity),
                MallOrderConfirmActivity.buyImmediatelyOf(parent.activity));
        MallOrderConfirmActivity.setAddTradeRequestId(parent.activity, requestId);
    }

    @Override
    public void onNegativeClick() {
    }
}
