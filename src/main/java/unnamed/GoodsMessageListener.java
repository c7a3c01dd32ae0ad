/*
 * Passes a goods reply to the activity's shared seller result handler with the flag true; the
 * refresh, reset and count update listeners pass false instead.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;

public class GoodsMessageListener implements BTMessageLooper.OnMessageListener {
    public GoodsMessageListener(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message message) {
        MallGoodsCardActivity.handleSellerResult(this.activity, message, true);
    }

    final MallGoodsCardActivity activity;
}
