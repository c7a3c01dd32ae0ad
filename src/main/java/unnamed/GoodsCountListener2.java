/*
 * Applies a goods-count reply to the cart badge on the item detail screen. On success the count
 * from the response is used, falling back to 0 when the response or its count is null. A failed
 * reply is ignored and leaves the badge unchanged.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.mall.api.MallGoodsCountRes;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallMommyBuyItemDetailActivity;

public class GoodsCountListener2 implements BTMessageLooper.OnMessageListener {
    final MallMommyBuyItemDetailActivity activity;

    public GoodsCountListener2(MallMommyBuyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {

        // Unlike the cart and favorite listeners, this one closes no waiting dialog.
        if (MallMommyBuyItemDetailActivity.isMessageOK(msg)) {
            int count = 0;
            MallGoodsCountRes ret = (MallGoodsCountRes) msg.obj;
            if (ret != null) {
                Integer countInt = ret.getCount();
                if (countInt != null) {
                    count = countInt.intValue();
                }
            }

            MallMommyBuyItemDetailActivity.updateCartBadgeFrom(activity, count);
        }
    }
}
