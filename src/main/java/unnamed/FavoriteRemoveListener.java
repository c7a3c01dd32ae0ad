/*
 * Handles the reply to a remove-favorite request. It closes the waiting dialog and, on success,
 * flips the liked flag, shows a removal tip if the item is no longer liked, and syncs the like
 * icon. A failure shows an error for the code in arg1.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallMommyBuyItemDetailActivity;

public class FavoriteRemoveListener implements BTMessageLooper.OnMessageListener {
    final MallMommyBuyItemDetailActivity activity;

    public FavoriteRemoveListener(MallMommyBuyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitingDlg();
        if (MallMommyBuyItemDetailActivity.isMessageOK(msg)) {
            // Inverted rather than set to false, so the outcome depends on the flag's value before
            // the reply.
            MallMommyBuyItemDetailActivity.setLiked(activity, !MallMommyBuyItemDetailActivity.isLiked(activity));
            if (!MallMommyBuyItemDetailActivity.isLiked(activity)) {
                CommonUI.showTipInfo(activity, activity.getResources().getString(R.string.str_remove_favorite_ok));
            }
            MallMommyBuyItemDetailActivity.setLikedIconState(activity, MallMommyBuyItemDetailActivity.isLiked(activity));
        } else {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
