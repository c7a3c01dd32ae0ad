/*
 * Handles the reply to a news list request. The list state is reset first. On success the unread
 * news counters are zeroed, and the list is appended only when the reply matches the pending
 * refresh request; otherwise it is reloaded. On failure an empty list shows the empty view, and a
 * non-empty list shows an error code.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.news.api.LibNewsDataListRes;
import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LitNewsActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

import java.util.List;

public class LitNewsDataMessageListener implements BTMessageLooper.OnMessageListener {
    final LitNewsActivity activity;

    public LitNewsDataMessageListener(LitNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        boolean success = false;
        boolean hasMore = false;
        List<NewsData> newsList = null;
        Bundle bundle = msg.getData();
        int requestId = bundle.getInt("requestId", 0);

        LitNewsActivity.updateListState(activity, 0, false, false);

        if (LitNewsActivity.isMessageOK(msg)) {
            BTEngine.singleton().getConfig().setUnreadNewsCount(0);
            BTEngine.singleton().getMsgMgr().resetUnreadCount("news", 0);

            LibNewsDataListRes libNewsDataListRes = (LibNewsDataListRes) msg.obj;
            if (libNewsDataListRes != null) {
                newsList = libNewsDataListRes.getList();

            }
            // A refresh id of 0 never matches, even when the reply carries requestId 0.
            if (LitNewsActivity.getRefreshRequestId(activity) != 0 && LitNewsActivity.getRefreshRequestId(activity) == requestId) {
                success = true;
                int count = bundle.getInt("count", 0);
                if (newsList != null) {
                    // hasMore is true when a full page arrived: with count 20, 20 items give true
                    // and 12 give false. A null list leaves it false.
                    hasMore = newsList.size() >= count;
                }
            }

            if (success) {
                LitNewsActivity.addNewsList(activity, newsList, hasMore);
            } else {
                LitNewsActivity.reloadNewsList(activity);
            }
        } else {
            if (LitNewsActivity.getItems(activity) == null || LitNewsActivity.getItems(activity).isEmpty()) {
                LitNewsActivity.showEmptyView(activity, true, true);
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
