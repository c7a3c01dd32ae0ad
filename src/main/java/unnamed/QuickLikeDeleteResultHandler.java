/*
 * Handles a quick-like delete result for ActiListActivity. It hides the wait dialog and clears the
 * creating flag. On success it removes, from each type-0 item with the bundle's actid, the first
 * like whose likeType and owner match the bundle's type and owner_id, then refreshes the list
 * once.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.ActiListActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

import java.util.List;

public class QuickLikeDeleteResultHandler implements OnMessageListener {

    final ActiListActivity activity;

    public QuickLikeDeleteResultHandler (ActiListActivity ala) {
        activity = ala;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        activity.mIsCreating = false;
        if(ActiListActivity.isMessageOK(msg)){
            Bundle b = msg .getData();
            long actId = b.getLong("actid", 0L);
            int type = b .getInt("type", 0);
            long userId = b.getLong("owner_id", 0L);
            if (null == activity.mItems)  return;
            // Unlike the create handler, the scan does not stop at the first matching actId, so
            // every item with that id is updated.
            for (Common.Item item : activity.mItems) {
                if (null == item || item.type != 0) continue;
                ActiListItem ali = (ActiListItem) item;
                if (ali.actId != actId) continue;
                List<ActiListItem.QuickLikeItem> array = ali.likeList;
                if (null == array || array.isEmpty()) continue;
                for (ActiListItem.QuickLikeItem qli: array) {
                    if (null == qli) continue;
                    if ((qli.likeType == type) && (qli.owner == userId)) {
                        array.remove(qli);
                        // Breaking straight after remove ends the for-each before its iterator is
                        // advanced again on the changed list.
                        break;
                    }
                }
            }
            // Runs once after the scan, even when nothing was removed.
            activity.notifyDataChanged();
        }
    }
}
