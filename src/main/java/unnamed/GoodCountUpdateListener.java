/*
 * Handles the reply to a goods count update on the goods card screen and drives a one-at-a-time
 * request queue. The seller result is first applied with the flag false. Then the head of the
 * activity's updated-goods list, the request just answered, is removed. The next entry, if any, is
 * sent through MallMgr, so each reply triggers the following request.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.mall.api.MallGoods;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;

public class GoodCountUpdateListener implements BTMessageLooper.OnMessageListener {
    public GoodCountUpdateListener(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message message) {
        MallGoodsCardActivity.handleSellerResult(this.activity, message, false);
        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        // drop the finished request and send the next queued one
        if(!MallGoodsCardActivity.getUpdatedGoods(this.activity).isEmpty()) {
            MallGoodsCardActivity.getUpdatedGoods(this.activity).remove(0);
        }

        // When the list is empty after the removal, no further request is sent and the chain stops
        // here.
        if(!MallGoodsCardActivity.getUpdatedGoods(this.activity).isEmpty()) {
            mallMgr.requestUpdateGoodCount((MallGoods)MallGoodsCardActivity.getUpdatedGoods(this.activity).get(0));
        }

    }

    final MallGoodsCardActivity activity;
}
