/*
 * Runs an Alipay PayTask for the given order string on its own thread. It then sends the result
 * string to the BTUrlBaseActivity's handler under the caller's message code, with the order id,
 * trade id and pay url in the message data. PayTask.pay blocks until the payment flow ends, so it
 * is kept off the UI thread.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.util.Utils;

public class BTUrlPayThread extends Thread{

    final BTUrlBaseActivity activity;
    private final String payUrl;
    private final int messageWhat;
    private final long orderId;
    private final long tradeId;

    public BTUrlPayThread(BTUrlBaseActivity activity, String payUrl, int messageWhat,
                          long orderId, long tradeId){
        this.activity = activity;
        this.payUrl = payUrl;
        this.messageWhat = messageWhat;
        this.orderId = orderId;
        this.tradeId = tradeId;
    }

    @Override
    public void run() {
        String result = "";
        // An empty payUrl skips payment but still sends a message, with an empty result string.
        if(!TextUtils.isEmpty(payUrl)) {
            PayTask alipay = new PayTask(activity);

            // 调用支付接口，获取支付结果
            result = alipay.pay(payUrl);
        }

        if (activity.mHandler != null) {
            Message msg = activity.mHandler.obtainMessage(messageWhat);
            msg.obj = result;
            Bundle dataBundle = msg.getData();
            dataBundle.putLong("mall_order_id", orderId);
            dataBundle.putLong("mall_trade_id", tradeId);
            dataBundle.putString("mall_pay_url", payUrl);
            activity.mHandler.sendMessage(msg);

            // Both broadcasts go out only when a handler existed to receive the result.
            Utils.sendGestureBroadcast(activity, false);
            Utils.sendAdScreenBroadcast(activity, true);
        }
    }

}
