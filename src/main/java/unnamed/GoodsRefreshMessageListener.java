/*
 * Passes each refresh reply to the activity's static seller result handler with the flag false and
 * does nothing else; all result handling happens in the activity.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;

public class GoodsRefreshMessageListener implements BTMessageLooper.OnMessageListener {
    public GoodsRefreshMessageListener(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message message) {
        MallGoodsCardActivity.handleSellerResult(this.activity, message, false);
    }

    final MallGoodsCardActivity activity;
}
