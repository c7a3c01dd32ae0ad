/*
 * Handler that passes every message unchanged to the recommendation list activity's
 * handleOwnMessage. Because it is built without a Looper, it binds to the looper of the thread
 * that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.mall.MallRecommBaseListActivity;

public class RecommListHandler extends Handler {
    final MallRecommBaseListActivity activity;

    public RecommListHandler(MallRecommBaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleOwnMessage(msg);
    }
}
