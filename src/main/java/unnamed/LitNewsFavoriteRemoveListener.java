/*
 * Applies a successful favourite-remove reply: the article with item_id is marked not liked, and
 * the adapter is flagged for refresh.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.LitNewsActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class LitNewsFavoriteRemoveListener implements BTMessageLooper.OnMessageListener {
    final LitNewsActivity activity;

    public LitNewsFavoriteRemoveListener(LitNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        int id = data.getInt("item_id", 0);
        // An id missing from the data reads as 0; a failed reply leaves the state unchanged.
        if (LitNewsActivity.isMessageOK(msg)) {
            LitNewsActivity.updateArticleLiked(activity, id, false);
            LitNewsActivity.setNeedRefreshAdapter(activity, true);
        }
    }
}
