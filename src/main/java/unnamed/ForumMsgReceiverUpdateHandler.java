/*
 * Handles the reply to a topic receiver update. It always dismisses the wait dialog first. On
 * success it finds the first type-1 item whose nid equals the reply's item_id, stores the new
 * receiver flag there, and refreshes the adapter. On failure it shows the error.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.forum.view.ForumMsgListView;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.view.Common.Item;

public class ForumMsgReceiverUpdateHandler implements OnMessageListener {
    final ForumMsgListView msgListView;

    public ForumMsgReceiverUpdateHandler(ForumMsgListView tempListView) {
        this.msgListView = tempListView;
    }

    public void onMessage(Message msg) {
        // Dismissed before the result is checked, so the dialog also closes on failure.
        ForumMsgListView.accessDismissWaitDlg(this.msgListView);
        Bundle bundle = msg.getData();
        // Missing extras default to item id 0 and receiver false.
        long itemId = bundle.getLong("item_id", 0);
        boolean receiver = bundle.getBoolean("update_receiver", false);
        if (ErrorCode.isOK(msg.arg1)) {
            int i;
            if (ForumMsgListView.accessItemList(this.msgListView) != null) {
                for (i = 0; i < ForumMsgListView.accessItemList(this.msgListView).size(); i++) {
                    Item item = (Item) ForumMsgListView.accessItemList(this.msgListView).get(i);
                    // Only type-1 entries are ForumTopicDetailItem, so other entries are skipped
                    // before the cast.
                    if (item != null && item.type == 1) {
                        ForumTopicDetailItem ditem = (ForumTopicDetailItem) item;
                        if (ditem.nid == itemId) {
                            ditem.receiverMsg = receiver;
                            if (ForumMsgListView.accessAdapter(this.msgListView) != null) {
                                ForumMsgListView.accessAdapter(this.msgListView).notifyDataSetChanged();
                            }
                            // Stops after the first match; later items with the same nid keep
                            // their old flag.
                            break;
                        }
                    }
                }
            }
            // The done tip is shown on success even when no item matched.
            CommonUI.showTipInfo(ForumMsgListView.accessActivity(this.msgListView), R.string.str_forum_done);
        } else {
            CommonUI.showError(ForumMsgListView.accessActivity(this.msgListView), msg.arg1);
        }
    }
}
