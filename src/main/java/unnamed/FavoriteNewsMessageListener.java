/*
 * Handles replies to FavoriteNewsActivity's list requests. A reply whose requestId is 0 or differs
 * from mRequestId is ignored, so only the current request updates the screen. A matching reply
 * resets the state with setState(0, false). On success it either reloads favorites when the
 * refresh flag is set or appends the page. On error it shows the empty view when nothing is listed
 * yet, and an error tip otherwise.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.news.api.LibNewsDataListRes;
import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.FavoriteNewsActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

import java.util.List;

public class FavoriteNewsMessageListener implements BTMessageLooper.OnMessageListener {
    final FavoriteNewsActivity activity;

    public FavoriteNewsMessageListener(FavoriteNewsActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        int requestId = data.getInt("requestId", 0);
        if (requestId != 0 && requestId == activity.mRequestId) {
            activity.setState(0, false);
            if (FavoriteNewsActivity.isMessageOK(msg)) {
                boolean refresh = data.getBoolean("refresh", false);
                int count = data.getInt("count", 0);
                if (refresh) {
                    FavoriteNewsActivity.onFavoritesUpdated(activity, false);
                    return;
                }
                List<NewsData> news = ((LibNewsDataListRes) msg.obj).getList();
                // The flag is true when a full page came back, e.g. count 20 with 20 items, and
                // false with 12.
                activity.onMoreNews(news, news.size() >= count);
            } else if (FavoriteNewsActivity.isMessageError(msg)) {
                if (activity.mItems == null || activity.mItems.isEmpty()) {
                    activity.setEmptyVisible(true, true);
                } else {
                    CommonUI.showError(activity, msg.arg1);
                }
            }
        }
    }
}
