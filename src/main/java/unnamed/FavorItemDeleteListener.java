/*
 * Handles the reply to removing one favourite item, identified by baby id, activity id and item
 * id. When j is 0, onResponse deletes its stored row and afterResponse removes it from the owner's
 * in-memory favourites. The bundle always receives all three ids.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.dao.FavorFileDao;

public class FavorItemDeleteListener implements CloudCommand.OnResponseListener
{
    final ActivityMgr owner;
    private final long bid;
    private final long actId;
    private final long itemId;

    public FavorItemDeleteListener(ActivityMgr activitymgr, long l, long l1, long l2)
    {
        owner = activitymgr;
        bid = l;
        actId = l1;
        itemId = l2;
    }

    public void onResponse(int i, int j, Object obj)
    {
        if (j == 0) {
            FavorFileDao.Instance().delete(bid, actId, itemId);
        }
    }

    public void afterResponse(int i, int j, Object obj, Bundle bundle)
    {
        if (j == 0) {
        	ActivityMgr.deleteFavorItem(owner, bid, actId, itemId);
        }
        bundle.putLong("bid", bid);
        bundle.putLong("actid", actId);
        bundle.putLong("itemid", itemId);
    }
}
