/*
 * When an engine message succeeds, copies unread counts from the BTEngine config into a
 * BTParentActivity and asks it to refresh its displayed counts. Unsuccessful messages change
 * nothing.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.BTParentActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.Config;

public class BTParentMessageListener implements BTMessageLooper.OnMessageListener{

    final BTParentActivity activity;

    public BTParentMessageListener(BTParentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if(BTParentActivity.isMessageOK(msg)){
            Config cfg = BTEngine.singleton().getConfig();
            // The forum unread count feeds setNewsCountFor and the news unread count feeds
            // setLibraryDotFor. The task count is reset to 0 before refreshCountsFor runs, so the
            // refresh sees all three new values.
            BTParentActivity.setNewsCountFor(activity, cfg.getUnreadForumCount());
            BTParentActivity.setLibraryDotFor(activity, cfg.getUnreadNewsCount());
            BTParentActivity.setTaskCountFor(activity, 0);
            BTParentActivity.refreshCountsFor(activity);
        }
    }
}
