/*
 * Handles the server reply to an add-to-cart request on the item detail screen. It closes the
 * waiting dialog, then on success refreshes the cart badge from the returned cart count and shows
 * a success tip. On failure it shows the server's error text, or a generic error for the code in
 * arg1 when no text came back.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.mall.api.MallGoodsRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallMommyBuyItemDetailActivity;

public class AddToCartListener implements BTMessageLooper.OnMessageListener {
    final MallMommyBuyItemDetailActivity activity;

    public AddToCartListener(MallMommyBuyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // Closed before the result is checked, so the dialog goes away on both the success and the
        // failure path.
        activity.hideWaitingDlg();
        MallGoodsRes res = (MallGoodsRes) msg.obj;
        if (MallMommyBuyItemDetailActivity.isMessageOK(msg)) {
            if (res != null) {
                Integer CartCount = res.getCartCount();
                // A null cart count leaves the badge as it was, while the success tip below is
                // still shown.
                if (CartCount != null) {
                    MallMommyBuyItemDetailActivity.updateCartBadgeFrom(activity, CartCount.intValue());
                }
            }
            //提示成功信息

            activity.showTip(activity.getString(R.string.mall_buy_add_cart_success));

        } else {
            //提示失败信息
            if (res != null && !TextUtils.isEmpty(res.getErrorInfo())) {
                activity.showTip(res.getErrorInfo());
            } else {
                // Reached when the response is null or its error text is empty; arg1 carries the
                // result code for the generic message.
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
