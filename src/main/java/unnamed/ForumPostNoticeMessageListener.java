/*
 * Handles the reply to a report request. The wait dialog is always hidden, and while the screen is
 * not paused a done or failed tip is shown depending on whether the message is OK.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumPostNoticeMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum post notice message listener.
     */
    public ForumPostNoticeMessageListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener#onMessage(android.os.Message)
	 */
    @Override
    public void onMessage(Message message) {
        ForumTopicDetailActivity.hideWaitDialog(this.activity);
        // The else pairs with the inner isMessageOK check, so a paused screen shows neither tip.
        if (!ForumTopicDetailActivity.isPaused(this.activity))
            if (ForumTopicDetailActivity.isMessageOK(message))
                CommonUI.showTipInfo(this.activity, R.string.str_forum_report_done);
            else
                CommonUI.showTipInfo(this.activity, R.string.str_forum_report_failed);
    }
}
