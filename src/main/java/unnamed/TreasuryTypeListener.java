/*
 * Handles the response to an unlike request: on success it removes the item from TreasuryMgr's
 * liked article, recipe or album list, chosen by type. It then marks the item's stored treasury
 * objects as not liked. afterResponse puts the item id and the type into the bundle on every
 * response.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryDao;

import java.util.ArrayList;

/**
 * 百宝库取消喜欢
 */
public class TreasuryTypeListener implements CloudCommand.OnResponseListener {

    final TreasuryMgr treasuryMgr;

    private final int type;
    private final int itemId;

    public TreasuryTypeListener(TreasuryMgr treasuryMgr, int type, int itemId) {
        this.treasuryMgr = treasuryMgr;
        this.type = type;
        this.itemId = itemId;
    }

    @Override
    public void onResponse(int id, int errCode, Object arg2) {
        // A failed request changes neither the liked lists nor the liked state.
        if (errCode == 0) {
            // 0: article, 2: recipe, 5: album
            if (type == 0) {
                TreasuryMgr.deleteFavArticle(treasuryMgr, itemId);
            } else if (type == 2) {
                TreasuryMgr.deleteFavRecipe(treasuryMgr, itemId);
            } else if (type == 5) {
                TreasuryMgr.deleteFavAlbum(treasuryMgr, itemId);
            }
            // Uses the same query as the like path, but passes false so the item is marked as not
            // liked.
            ArrayList<TreasuryDao.LibObject> liked =
                    TreasuryDao.Instance().queryObjects(-1, itemId);
            TreasuryMgr.applyLikedState(treasuryMgr, liked, itemId, false);
        }
    }

    @Override
    public void afterResponse(int id, int errCode, Object billingResult, Bundle data) {
        // Both values are written on failure too.
        data.putInt("item_id", itemId);
        data.putInt("type", type);
    }
}
