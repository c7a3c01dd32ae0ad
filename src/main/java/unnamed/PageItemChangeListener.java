/*
 * Handles an item-change reply for the treasury page. On success it updates the favourite state,
 * passing false, for the item named by item_id and type.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryPageActivity;

public class PageItemChangeListener implements BTMessageLooper.OnMessageListener {
    final TreasuryPageActivity activity;

    public PageItemChangeListener(TreasuryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle bl = msg.getData();
        // Missing extras default to item id 0 and type -1.
        int itemId = bl.getInt("item_id", 0);
        int type = bl.getInt("type", -1);
        if(TreasuryPageActivity.isMessageOK(msg)) {
            TreasuryPageActivity.updateFavState2Of(activity, itemId, type, false);
        }
    }
}
