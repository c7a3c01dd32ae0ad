/*
 * Handles the server reply to an unfavorite request on the topic detail screen. A reply counts
 * only when its requestId matches the activity's pending collect request id. The id is then
 * cleared, and the collected flag and tip text are set from the outcome. The tip is shown, and a
 * ForumCollectOffResetRunnable is posted to hide it one second later.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

/**
 * 论坛收藏取消监听接口
 */
public class ForumCollectOffMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum collect off message listener.
     */
    public ForumCollectOffMessageListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener#onMessage(android.os.Message)
     */
    @Override
    public void onMessage(Message message) {
        // A missing requestId reads as 0, which never passes the check below, because a stored id
        // of 0 is rejected there.
        int requestId = message.getData().getInt("requestId", 0);

        if ((ForumTopicDetailActivity.getCollectRequestId(this.activity) == 0L) || (ForumTopicDetailActivity.getCollectRequestId(this.activity) != requestId)) {
            return;
        }
        // Clearing the id before anything else makes a second reply with the same id stop at the
        // check above.
        ForumTopicDetailActivity.setCollectRequestId(this.activity, 0L);
        if (ForumTopicDetailActivity.isMessageOK(message)) {
            if (ForumTopicDetailActivity.getCollectTipView(this.activity) != null) {
                ForumTopicDetailActivity.getCollectTipView(this.activity).setText(R.string.str_treasury_unfavorited);
            }
            ForumTopicDetailActivity.setCollected(this.activity, false);
        } else {
            // On failure the topic is marked collected again, and the error for arg1 is shown.
            ForumTopicDetailActivity.setCollected(this.activity, true);
            CommonUI.showError(this.activity, message.arg1);
        }
        ForumTopicDetailActivity.showCollectTip(this.activity);
        if (ForumTopicDetailActivity.getUiHandler(this.activity) != null) {
            // With no UI handler the tip is shown but never hidden by this listener.
            ForumTopicDetailActivity.getUiHandler(this.activity).postDelayed(new ForumCollectOffResetRunnable(this), 1000L);
        }
    }
}
