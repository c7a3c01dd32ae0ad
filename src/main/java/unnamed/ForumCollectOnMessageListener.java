/*
 * Handles the server reply to a favorite request on the topic detail screen. It accepts only the
 * reply whose requestId equals the activity's pending collect request id, then clears that id. It
 * sets the collected flag and tip text, shows the tip, and posts a ForumCollectOnResetRunnable to
 * hide it after 1000 ms.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

/**
 * 帖子收藏接口请求返回监听
 */
public class ForumCollectOnMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum collect on message listener.
     */
    public ForumCollectOnMessageListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener#onMessage(android.os.Message)
	 */
    @Override
    public void onMessage(Message message) {
        // An absent requestId defaults to 0 and is then rejected, since a stored id of 0 fails the
        // check below.
        int requestId = message.getData().getInt("requestId", 0);

        if ((ForumTopicDetailActivity.getCollectRequestId(this.activity) == 0L) || (ForumTopicDetailActivity.getCollectRequestId(this.activity) != requestId))
            return;
        // Resetting the id to 0 first means a repeated reply with the same id is dropped.
        ForumTopicDetailActivity.setCollectRequestId(this.activity, 0L);
        // Besides an OK message, arg1 equal to 9004 also takes the success path, so the topic ends
        // up shown as collected either way.
        if ((ForumTopicDetailActivity.isMessageOK(message)) || (message.arg1 == 9004)) {
            if (ForumTopicDetailActivity.getCollectTipView(this.activity) != null)
                ForumTopicDetailActivity.getCollectTipView(this.activity).setText(R.string.str_treasury_favorited);
            ForumTopicDetailActivity.setCollected(this.activity, true);
        } else {
            // A failed favorite leaves the topic uncollected and shows the error for arg1.
            ForumTopicDetailActivity.setCollected(this.activity, false);
            CommonUI.showError(this.activity, message.arg1);
        }
        ForumTopicDetailActivity.showCollectTip(this.activity);
        if (ForumTopicDetailActivity.getUiHandler(this.activity) != null)
            ForumTopicDetailActivity.getUiHandler(this.activity).postDelayed(new ForumCollectOnResetRunnable(this), 1000L);
    }
}
