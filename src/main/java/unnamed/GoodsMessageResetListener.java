/*
 * Applies a reply through the activity's shared seller result handler with the flag false, then
 * clears the activity's check-pending flag once the result has been handled.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;

public class GoodsMessageResetListener implements BTMessageLooper.OnMessageListener {
    public GoodsMessageResetListener(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message message) {
        MallGoodsCardActivity.handleSellerResult(this.activity, message, false);
        MallGoodsCardActivity.setCheckPending(this.activity, false);
    }

    final MallGoodsCardActivity activity;
}
