/*
 * Handles the reply to a liked-items list request, resetting the list state first whatever the
 * outcome. A successful reply to the current refresh request adds its items, while any other
 * successful reply triggers a full reload through refreshRecommList. On failure, an empty list
 * shows the empty view; otherwise an error is shown unless the activity is paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.mall.api.MallItemRecommendListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallUserLikeListActivity;

import java.util.List;

public class UserLikeListLoadHandler implements OnMessageListener {
    final MallUserLikeListActivity activity;
    public UserLikeListLoadHandler(final MallUserLikeListActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        boolean isRefresh = false;
        boolean isCurrentRequest = false;
        Bundle requestBundle = msg.getData();
        int requestId = requestBundle.getInt("requestId", 0);
        MallUserLikeListActivity.updateListState(activity, 0, false, false);
        if (MallUserLikeListActivity.isMessageOK(msg)) {
            MallItemRecommendListRes res = (MallItemRecommendListRes)msg.obj;
            List items = null;
            if (res != null) {
                items = res.getList();
            }
            // A refresh id of 0 means no refresh is outstanding, so only a nonzero match counts as
            // the current request.
            if (MallUserLikeListActivity.getRefreshRequestId(activity) != 0 &&
                    MallUserLikeListActivity.getRefreshRequestId(activity) == requestId) {
                isCurrentRequest = true;
                int count = requestBundle.getInt("count", 0);
                if (items != null) {
                    // isRefresh compares the returned size with the requested count. With a count
                    // of 20, 20 items give true and 12 give false; a null list leaves it false.
                    isRefresh = (items.size() >= count);
                }
            }
            if (isCurrentRequest) {
                MallUserLikeListActivity.addRecommItems(activity, items, isRefresh);
            } else {
                MallUserLikeListActivity.refreshRecommList(activity);
            }
        } else if (MallUserLikeListActivity.getItems(activity) == null ||
                MallUserLikeListActivity.getItems(activity).size() == 0) {
            MallUserLikeListActivity.showEmpty(activity, true, true);
        } else if (!MallUserLikeListActivity.isActivityPaused(activity)) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
