/*
 * Hides the wait dialog when a result message arrives, then shows a success or failure tip
 * depending on whether the message is OK. Both tips use the post deletion strings.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.event.EventPostListActivity;

public class EventPostJoinResultListener implements BTMessageLooper.OnMessageListener {
    final EventPostListActivity activity;

    public EventPostJoinResultListener(EventPostListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if(EventPostListActivity.isMessageOK(msg)) {
            CommonUI.showTipInfo(activity, R.string.str_event_post_del_success);
        }else{
            CommonUI.showTipInfo(activity, R.string.str_event_post_del_fail);
        }
    }
}
