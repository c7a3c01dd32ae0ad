/*
 * Handles the reply to a buyer record request on the group buy detail screen. It first hides the
 * progress indicator and resets the state. On success it appends the returned records and users to
 * the activity's accumulated lists, creating either list when it is still null. A reply whose
 * requestId matches the pending load-more id is treated as an added page and refreshes the list
 * with a has-more flag; any other successful reply is shown as the initial set. On failure it
 * shows the message's error text, or the integer in arg1 when there is no text.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.mall.api.MallItemBuyerRecordListRes;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallGroupBuyItemDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class BuyerRecordMessageListener implements BTMessageLooper.OnMessageListener {
    public BuyerRecordMessageListener(MallGroupBuyItemDetailActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message message) {
        List items = null;
        boolean loadMore = true;
        boolean hasMore = false;
        this.activity.setBaseInfoProgressVisible(false);
        this.activity.setState(0, false, false);
        Bundle data = message.getData();
        int requestId = data.getInt("requestId", 0);
        if(MallGroupBuyItemDetailActivity.isMessageOK(message)) {
            MallItemBuyerRecordListRes res = (MallItemBuyerRecordListRes)message.obj;
            ArrayList<UserData> userList;
            if(res != null) {
                items = res.getItems();
                userList = res.getUserList();
            } else {
                userList = null;
            }

            // mMoreRequestId is reset to 0 once its reply arrives, so a later reply with the same
            // id is not taken as a page again; a value of 0 means no load-more is pending.
            if(this.activity.mMoreRequestId != 0L && this.activity.mMoreRequestId == requestId) {
                this.activity.mMoreRequestId = 0L;
                // count is the page size that was asked for. Example: with count 20, a reply of 20
                // items sets hasMore, while 12 items leaves it false.
                int count = data.getInt("count", 0);
                // a full page means more records may follow
                if(items != null && items.size() >= count) {
                    hasMore = true;
                }
            } else {
                loadMore = false;
            }

            if(MallGroupBuyItemDetailActivity.getBuyerRecords(this.activity) == null) {
                MallGroupBuyItemDetailActivity.setBuyerRecords(this.activity, new ArrayList());
            }

            if(MallGroupBuyItemDetailActivity.getBuyerUsers(this.activity) == null) {
                MallGroupBuyItemDetailActivity.setBuyerUsers(this.activity, new ArrayList());
            }

            // The accumulated lists gain the new entries, but only this reply's items and users
            // are passed to the refresh or show call below.
            if(items != null) {
                MallGroupBuyItemDetailActivity.getBuyerRecords(this.activity).addAll(items);
            }

            if(userList != null) {
                MallGroupBuyItemDetailActivity.getBuyerUsers(this.activity).addAll(userList);
            }

            if(loadMore) {
                MallGroupBuyItemDetailActivity.refreshBuyerRecordsOf(this.activity, items, userList, hasMore);
            } else {
                MallGroupBuyItemDetailActivity.showBuyerRecordsOf(this.activity, items, userList);
            }
        } else if(!TextUtils.isEmpty(MallGroupBuyItemDetailActivity.getErrorInfoOf(this.activity, message))) {
            CommonUI.showError(this.activity, MallGroupBuyItemDetailActivity.getErrorInfoOf(this.activity, message));
        } else {
            // Reached only when no error text could be read, so arg1 is the only error detail left
            // to show.
            CommonUI.showError(this.activity, message.arg1);
        }
    }

    final MallGroupBuyItemDetailActivity activity;
}
