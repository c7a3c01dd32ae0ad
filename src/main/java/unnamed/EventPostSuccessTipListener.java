/*
 * Shows the post-added tip when a message reports success; failures produce no message here, and
 * mPause is not checked, so the tip shows even while paused.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.event.EventPostListBaseActivity;

public class EventPostSuccessTipListener implements BTMessageLooper.OnMessageListener {
    final  EventPostListBaseActivity activity;

    public EventPostSuccessTipListener(EventPostListBaseActivity activity) {
        this.activity = activity;
    }
    public void onMessage(Message msg) {
        if (EventPostListBaseActivity.isMessageOK(msg)) {
            CommonUI.showTipInfo(activity, R.string.event_post_add_success);
        }
    }
}
