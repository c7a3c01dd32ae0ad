/*
 * Handles the reply to an add-favorite request. It closes the waiting dialog and, on success,
 * flips the activity's liked flag, shows a confirmation tip if the item is now liked, and updates
 * the like icon to match. A failure shows an error for the code in arg1.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallMommyBuyItemDetailActivity;

public class FavoriteAddListener implements BTMessageLooper.OnMessageListener {
    final MallMommyBuyItemDetailActivity activity;

    public FavoriteAddListener(MallMommyBuyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitingDlg();
        if (MallMommyBuyItemDetailActivity.isMessageOK(msg)) {
            // The flag is inverted rather than set to true, so the outcome depends on its value
            // before the reply.
            MallMommyBuyItemDetailActivity.setLiked(activity, !MallMommyBuyItemDetailActivity.isLiked(activity));
            if (MallMommyBuyItemDetailActivity.isLiked(activity)) {
                CommonUI.showTipInfo(activity, activity.getResources().getString(R.string.str_add_favorite_ok));
            }
            MallMommyBuyItemDetailActivity.setLikedIconState(activity, MallMommyBuyItemDetailActivity.isLiked(activity));
        } else {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
