/*
 * Applies a successful favourite-add reply: the article with item_id is marked liked, and the
 * adapter is flagged for refresh.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.LitNewsActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class LitNewsFavoriteAddListener implements BTMessageLooper.OnMessageListener {
    final LitNewsActivity activity;

    public LitNewsFavoriteAddListener(LitNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        int id = data.getInt("item_id", 0);
        // A failed reply changes nothing, so the article keeps its previous liked state.
        if (LitNewsActivity.isMessageOK(msg)) {
            LitNewsActivity.updateArticleLiked(activity, id, true);
            LitNewsActivity.setNeedRefreshAdapter(activity, true);
        }
    }
}
