/*
 * Applies the result of a remove-from-favorites request only when its requestId matches the
 * activity's nonzero pending favorite request, then clears that field. Success sets the
 * unfavorited label and liked to false, and failure sets liked back to true and shows the error.
 * Either way it redraws the icon and hides the toolbar after one second.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class FavoriteDelReceiver implements BTMessageLooper.OnMessageListener {
    final TreasuryWebActivity activity;

    public FavoriteDelReceiver(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onMessage(Message msg) {
        int requestId = msg.getData().getInt("requestId", 0);
        if (TreasuryWebActivity.getPendingFavoriteRequest(activity) != 0 && TreasuryWebActivity.getPendingFavoriteRequest(activity) == requestId) {
            TreasuryWebActivity.setPendingFavoriteRequest(activity, 0);
            if (TreasuryWebActivity.isMessageOK(msg)) {
                TreasuryWebActivity.getFavoriteText(activity).setText(R.string.str_treasury_unfavorited);
                TreasuryWebActivity.setLiked(activity, false);
            } else {
                TreasuryWebActivity.setLiked(activity, true);
                CommonUI.showError(activity, msg.arg1);
            }
            TreasuryWebActivity.refreshLikeIcon(activity);
            if (TreasuryWebActivity.getHandler(activity) != null) {
                TreasuryWebActivity.getHandler(activity).postDelayed(new FavoriteDelResetTask(this), 1000);
            }
        }
    }
}
