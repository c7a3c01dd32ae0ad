/*
 * Leaves the response itself alone. In afterResponse it only adds the item id and a count of 20 to
 * the data bundle, whatever the op value.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class MallItemsLoadListener implements CloudCommand.OnResponseListener {
    final MallMgr mgr;

    private final long itemId;

    public MallItemsLoadListener(MallMgr mallMgr, long itemId) {
        this.mgr = mallMgr;
        this.itemId = itemId;
    }

    @Override
    public void onResponse(int taskOrReqId, int op, Object response) {

    }

    @Override
    public void afterResponse(int taskOrReqId, int op, Object response,
                              Bundle data) {
        data.putLong("item_id", itemId);
        data.putInt("count", 20);
    }
}
