/*
 * Handles the trade-info reply on the web-payment screen. It hides the wait dialog and clears the
 * request id so that another query can be sent. A trade status of 1 then completes the payment as
 * successful, and any other status shows the unpaid dialog.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.mall.api.MallTrade;
import com.bravero.webser.mall.api.MallTradeRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallPayWapAvtivity;

public class PayWapTradeStatusHandler  implements BTMessageLooper.OnMessageListener{
    final MallPayWapAvtivity activity;

    public PayWapTradeStatusHandler(MallPayWapAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        MallPayWapAvtivity.setRequestId(activity, 0);
        if (activity.isMessageOK(msg)){
            MallTradeRes res = (MallTradeRes)msg.obj;
            if(res != null){
                MallTrade tra = res.getTrade();
                // A missing response, trade or status ends silently, with no dialog and no error.
                if(tra != null && tra.getStatus() != null){
                    if(tra.getStatus() == 1){
                        MallPayWapAvtivity.handlePayResult(activity, true);
                    }else{
                        MallPayWapAvtivity.showUnpaidDialog(activity);
                    }
                }
            }
            
        } else {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
