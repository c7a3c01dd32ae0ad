/*
 * Handles the reply to a pay-info request for a BTUrlBaseActivity. On success it reads the first
 * MallTradePayInfo of the response. If that entry has type 2 and a non-empty url, it starts
 * payment through activity.pay, using the trade id from the message data. On failure it shows the
 * server's error text, or the arg1 error when the text is empty. In every case the wait dialog is
 * hidden first and unregisterPayInfoListener is called last.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTMessageLooper;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.mall.api.MallTradePayInfo;
import com.bravero.webser.mall.api.MallTradePayInfoListRes;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

import java.util.List;

public class BTUrlPayInfoMessageListener implements BTMessageLooper.OnMessageListener{

    final BTUrlBaseActivity activity;

    public BTUrlPayInfoMessageListener(BTUrlBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        MallTradePayInfoListRes response = null;
        long tradeId = 0;
        boolean ok = false;
        Bundle dataBundle = msg.getData();
        // Message.getData creates an empty Bundle when none is attached, so a missing trade id
        // reads as 0 instead of failing.
        tradeId = dataBundle.getLong("mall_trade_id", 0);
        if(BTUrlBaseActivity.isMessageOK(msg)){
            ok = true;
            response = (MallTradePayInfoListRes)msg.obj;
        }
        if(ok){
            if (response != null) {
                List<MallTradePayInfo> list = response.getMallTradePayInfos();
                // Only the first entry is considered. A null or empty list, another type, a null
                // type or an empty url ends without paying and without an error message.
                if (list != null && !list.isEmpty()) {
                    MallTradePayInfo info = list.get(0);
                    if (info != null && info.getType() != null && info.getType() == 2) {
                        String url = info.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            activity.pay(0, tradeId, url, 18);
                        }
                    }
                }
            }
        }else{
            if(!TextUtils.isEmpty(activity.getErrorInfo(msg))){
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            }else{
                CommonUI.showError(activity, msg.arg1);
            }
        }
        BTUrlBaseActivity.unregisterPayInfoListener(activity);
    }
}
