/*
 * Handles the engine's reply to a group removal request. It closes the wait dialog, then acts only
 * when the reply's requestId matches the nonzero id stored on the list view. On success it drops
 * the first group row whose gid equals the reply's item_id, refreshes the adapter and shows a tip.
 * On failure it shows the error for the code in arg1.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.forum.view.ForumGroupItem;
import com.dw.btime.shopping.forum.view.ForumGroupListView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class ForumGroupDeleteMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumGroupListView view;

    public ForumGroupDeleteMessageListener(ForumGroupListView forumgrouplistview) {
        view = forumgrouplistview;
    }

    public void onMessage(Message message) {
        // The dialog closes before the id check, so replies to other requests also close it.
        ForumGroupListView.dismissWaitDialog(view);
        Bundle bundle = message.getData();
        long l = bundle.getLong("item_id", 0L);
        int i = bundle.getInt("requestId", 0);
        // A stored id of 0 means no request is pending, so a reply carrying requestId 0 is
        // ignored.
        if (ForumGroupListView.getJoinRequestId(view) != 0 && ForumGroupListView.getJoinRequestId(view) == i)
            if (ErrorCode.isOK(message.arg1)) {
                if (ForumGroupListView.getItems(view) != null) {
                    for (i = 0; i < ForumGroupListView.getItems(view).size(); i++) {
                        Common.Item item = (Common.Item)ForumGroupListView.getItems(view).get(i);
                        if (item != null && item.type == 2 && ((ForumGroupItem)item).gid == l) {
                            // The break right after stops the loop, so indexes never shift under
                            // it; only type 2 rows are cast to ForumGroupItem.
                            ForumGroupListView.getItems(view).remove(i);
                            if (ForumGroupListView.getAdapter(view) != null)
                                ForumGroupListView.getAdapter(view).notifyDataSetChanged();
                            break;
                        }
                    }

                }
                CommonUI.showTipInfo(ForumGroupListView.getActivity(view), 0x7f09057d);
            } else {
                CommonUI.showError(ForumGroupListView.getActivity(view), message.arg1);
            }
    }
}
