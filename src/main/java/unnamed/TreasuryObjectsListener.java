/*
 * Handles the response to a like request: on success it reads the stored treasury objects for the
 * item and passes them to TreasuryMgr to mark the item as liked. afterResponse then puts the item
 * id and the type into the bundle on every response.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryDao;

import java.util.ArrayList;

/**
 * 百宝库喜欢
 */
public class TreasuryObjectsListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;

    private final int itemId;
    private final int type;

    public TreasuryObjectsListener(TreasuryMgr treasuryMgr, int itemId, int type) {
        this.treasuryMgr = treasuryMgr;
        this.itemId = itemId;
        this.type = type;
    }

    @Override
    public void onResponse(int arg0, int errCode, Object arg2) {
        // Error code 12001 is handled the same way as success, so the liked state is applied in
        // both cases.
        if (errCode == 0 || errCode == 12001) {
            ArrayList<TreasuryDao.LibObject> liked =
                    TreasuryDao.Instance().queryObjects(-1, itemId);
            TreasuryMgr.applyLikedState(treasuryMgr, liked, itemId, true);
        }
    }

    @Override
    public void afterResponse(int id, int errCode, Object billingResult, Bundle data) {
        // Both values are written even on failure, so the bundle reader can always tell which item
        // the response is for.
        data.putInt("item_id", itemId);
        data.putInt("type", type);
    }

}
