/*
 * Handles the reply to marking an activity item as a favourite. When j is 0, onResponse upserts
 * the item's row. afterResponse then either updates the time of the matching in-memory item or
 * inserts a new one into the owner's list in time order. The bundle always gets the three ids.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.dao.FavorFileDao;
import com.dw.btime.shopping.engine.dao.FavorFileDao.FavorItem;

import java.util.ArrayList;

public class FavorItemUpdateListener implements CloudCommand.OnResponseListener
{
    final ActivityMgr owner;
    private final long bid;
    private final long actId;
    private final long itemId;
    private final long actiTime;
    
    /**
     * The first long is the activity id and the second is the baby id, the reverse of the delete
     * listener's order.
     */
    public FavorItemUpdateListener(ActivityMgr activitymgr, long l, long l1, long l2, long l3)
    {
        owner = activitymgr;
        actId = l;
        bid = l1;
        itemId = l2;
        actiTime = l3;
    }

    public void onResponse(int i, int j, Object obj)
    {
        if (j == 0)
        {
            FavorFileDao.FavorItem favoritem = new FavorFileDao.FavorItem();
            favoritem.actId = actId;
            favoritem.bid = bid;
            favoritem.itemId = itemId;
            favoritem.actiTime = actiTime;
            // Update is tried first, and insert runs only when update changes no rows.
            if (FavorFileDao.Instance().update(favoritem) <= 0)
                FavorFileDao.Instance().insert(favoritem);
        }
    }

    public void afterResponse(int i, int j, Object obj, Bundle bundle)
    {
        if (j == 0)
        {
            FavorFileDao.FavorItem favoritem = ActivityMgr.findFavorItemIn(owner, ActivityMgr.getFavorItems(owner), bid, actId, itemId);
            if (favoritem == null)
            {
                if (ActivityMgr.getFavorItems(owner) == null) {
                    ActivityMgr.setFavorItems(owner, new ArrayList());
                }
                FavorFileDao.FavorItem favoritem1 = new FavorFileDao.FavorItem();
                favoritem1.actId = actId;
                favoritem1.bid = bid;
                favoritem1.itemId = itemId;
                favoritem1.actiTime = actiTime;
                boolean flag = false;
                // Keeps the list newest first: the new item goes before the first entry with a
                // smaller actiTime. Example: with times 30, 20, 10, a new 25 is inserted at index
                // 1, giving 30, 25, 20, 10. An equal time goes after its match, and null entries
                // are skipped.
                for (int k = 0; k < ActivityMgr.getFavorItems(owner).size(); k++)
                {
                    FavorFileDao.FavorItem favoritem2 = (FavorFileDao.FavorItem)ActivityMgr.getFavorItems(owner).get(k);
                    if (favoritem2 != null && actiTime > favoritem2.actiTime)
                    {
                        flag = true;
                        ActivityMgr.getFavorItems(owner).add(k, favoritem1);
                        break;
                    }
                }

                // When no entry is older, including when the list is empty, the item is appended.
                if (!flag) {
                    ActivityMgr.getFavorItems(owner).add(favoritem1);
                }
            } else {
                // An existing item keeps its list position even though its time changes.
                favoritem.actiTime = actiTime;
            }
        }
        bundle.putLong("bid", bid);
        bundle.putLong("actid", actId);
        bundle.putLong("itemid", itemId);
    }
}
