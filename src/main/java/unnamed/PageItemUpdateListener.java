/*
 * Handles an item-update reply for the treasury page. It updates the favourite state, passing
 * true, for the item named in the reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryPageActivity;

public class PageItemUpdateListener implements BTMessageLooper.OnMessageListener {
    final TreasuryPageActivity activity;

    public PageItemUpdateListener(TreasuryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle bl = msg.getData();
        int itemId = bl.getInt("item_id", 0);
        int type = bl.getInt("type", -1);
        // Result code 12001 is treated like success here, so the state still updates on that
        // reply.
        if(TreasuryPageActivity.isMessageOK(msg) || msg.arg1 == 12001) {
            TreasuryPageActivity.updateFavState2Of(activity, itemId, type, true);
        }
    }
}
