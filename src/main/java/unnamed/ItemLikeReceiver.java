package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class ItemLikeReceiver implements BTMessageLooper.OnMessageListener {
    final TreasuryWebActivity activity;

    public ItemLikeReceiver(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onMessage(Message msg) {
        int requestId = msg.getData().getInt("requestId", 0);
        // A requestId missing from the bundle reads as 0, which the nonzero check rejects.
        // Clearing the field makes a duplicate message for the same id a no-op.
        if (TreasuryWebActivity.getPendingFavoriteRequest(activity) != 0 && TreasuryWebActivity.getPendingFavoriteRequest(activity) == requestId) {
            TreasuryWebActivity.setPendingFavoriteRequest(activity, 0);
            // error 12001 is treated like success
            if (TreasuryWebActivity.isMessageOK(msg) || msg.arg1 == 12001) {
                TreasuryWebActivity.getFavoriteText(activity).setText(R.string.str_treasury_favorited);
                TreasuryWebActivity.setLiked(activity, true);
            } else {
                TreasuryWebActivity.setLiked(activity, false);
                CommonUI.showError(activity, msg.arg1);
            }
            TreasuryWebActivity.refreshLikeIcon(activity);
            if (TreasuryWebActivity.getHandler(activity) != null) {
                TreasuryWebActivity.getHandler(activity).postDelayed(new ItemLikeResetTask(this), 1000);
            }
        }
    }
}
