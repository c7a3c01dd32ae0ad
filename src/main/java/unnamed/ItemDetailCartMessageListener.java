/*
 * Handles the add-to-cart reply. It hides the wait dialog, then on success updates the cart badge,
 * marks the item for reselection, shows a tip and may finish the activity; on failure it shows an
 * error unless the activity is paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.mall.api.MallGoodsRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailCartMessageListener implements BTMessageLooper.OnMessageListener {
    final MallItemDetailActivity activity;

    public ItemDetailCartMessageListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onMessage(Message msg) {
        boolean needBack;
        activity.hideWaitDialog();
        Bundle bundle = msg.getData();
        // need_back defaults to false when absent; when it is true, a successful add also finishes
        // the activity.
        needBack = bundle.getBoolean("need_back", false);
        if (MallItemDetailActivity.isMessageOK(msg)) {
            MallGoodsRes mallGoodsRes = (MallGoodsRes) msg.obj;
            if (mallGoodsRes != null) {
                Integer countInteger = mallGoodsRes.getCartCount();
                // The badge changes only when the reply carries a cart count; a null reply or
                // count skips it but still counts as success.
                if (countInteger != null) {
                    MallItemDetailActivity.callUpdateCartBadge(activity, countInteger);
                }
            }
            MallItemDetailActivity.setNeedReselect(activity, true);
            CommonUI.showTipInfo(activity, R.string.str_item_detail_add_cart_success);
            if (needBack)
                activity.finish();
        } else {
            if (!MallItemDetailActivity.isPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
