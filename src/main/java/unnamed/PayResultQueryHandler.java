/*
 * Handles the reply to a payment-result query. Replies whose request id does not match the one the
 * activity is waiting for are ignored. A matching reply either shows the trade result with a paid
 * or unpaid title and state, or shows the empty view, adding an error message when the reply
 * failed. The wait dialog is hidden before the id check, so even a stale reply dismisses it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.mall.api.sale.TradePayResult;
import com.bravero.webser.mall.api.sale.TradePayResultRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallPayResultActivity;

public class PayResultQueryHandler implements BTMessageLooper.OnMessageListener{
    final MallPayResultActivity activity;

    public PayResultQueryHandler(MallPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        Bundle bundle = msg.getData();
        int requestId = bundle.getInt("requestId", 0);

        // A reply with id 0 is always ignored, even when the activity's stored id is also 0, so
        // only replies to a request that was actually recorded are processed.
        if (MallPayResultActivity.getRequestId(activity) == requestId && requestId != 0) {
            activity.setState(0, false, false);

            if(activity.isMessageOK(msg)){
                // The status stays at -1 when the result has no pay status, and this counts as not
                // paid. For example, a status of 100 gives true and any other value gives false.
                int status = -1;
                TradePayResult pay = null;
                TradePayResultRes res = (TradePayResultRes)msg.obj;

                if(res != null){
                   pay =  res.getTradePayResult();
                }

                if(pay != null){
                    if(pay.getPayStatus() != null){
                        status = pay.getPayStatus().intValue();
                    }

                    MallPayResultActivity.setPayResult(activity, (status ==100 ? true : false));
                    MallPayResultActivity.updateTitle(activity, MallPayResultActivity.isPayResult(activity));
                    MallPayResultActivity.updateState(activity, MallPayResultActivity.isPayResult(activity));
                    MallPayResultActivity.showTradeResult(activity, pay);
                    MallPayResultActivity.setEmptyViewVisible(activity, false);
                } else {
                    // A good reply that carries no pay result shows the empty view without any
                    // error message.
                    MallPayResultActivity.setEmptyViewVisible(activity, true);
                }
            }else{
                MallPayResultActivity.setEmptyViewVisible(activity, true);
                if(!activity.mPause){
                    if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                        CommonUI.showError(activity, activity.getErrorInfo(msg));
                    } else {
                        CommonUI.showError(activity, msg.arg1);
                    }
                }
            }
        }
    }
}
