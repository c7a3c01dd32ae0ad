/*
 * Receives the result of a free-payment request. It passes success, order id and trade id to
 * dispatchPayResult with pay type 20, but only when the requestId matches the activity's saved
 * mPayRequestId and is nonzero.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallOrderBaseActivity;

public class MallOrderPayResultHandler implements BTMessageLooper.OnMessageListener {
    final MallOrderBaseActivity activity;

    public MallOrderPayResultHandler(MallOrderBaseActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        Bundle bundle = msg.getData();
        int requestId = bundle.getInt("requestId", 0);
        if (activity.mPayRequestId == requestId && requestId != 0) {
            // Missing trade or order ids default to 0.
            long tradeId = bundle.getLong("mall_trade_id", 0);
            long orderId = bundle.getLong("mall_order_id", 0);
            MallOrderBaseActivity.dispatchPayResult(activity, MallOrderBaseActivity.isMessageOK(msg), orderId, tradeId, null, 20);
        }
    }
}
