/*
 * Handles the item detail reply on the group buy screen, acting only on the reply to the latest
 * detail request. A matching reply clears the pending id. It applies the item data when the reply
 * succeeds with an item, and shows the empty state otherwise. In every matched case it hides the
 * progress indicator.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.mall.api.MallItemDataRes;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallGroupBuyItemDetailActivity;

public class ItemDetailMessageListener implements BTMessageLooper.OnMessageListener {
    public ItemDetailMessageListener(MallGroupBuyItemDetailActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message message) {
        int requestId = message.getData().getInt("requestId", 0);
        // Replies with any other id are ignored, as are replies that arrive when no request is
        // pending (id 0); the progress indicator stays as it was.
        if(this.activity.mLastGetDetailRequestId != 0 && requestId == this.activity.mLastGetDetailRequestId) {
            this.activity.mLastGetDetailRequestId = 0;
            if(MallGroupBuyItemDetailActivity.isMessageOK(message)) {
                MallItemDataRes res = (MallItemDataRes)message.obj;
                if(res != null && res.getItem() != null) {
                    MallGroupBuyItemDetailActivity.applyItemData(this.activity, res.getItem());
                } else {
                    this.activity.showEmpty();
                }
            } else {
                this.activity.showEmpty();
            }

            this.activity.hideProgress();
        }

    }

    final MallGroupBuyItemDetailActivity activity;
}
