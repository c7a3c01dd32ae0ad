/*
 * A successful reply refreshes the list at once, or, while the activity is paused, calls
 * setNeedsRefresh(true) instead of refreshing. A failure shows the arg1 code.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BabyMgr;

/**
 * Baby list refresh if succeeded reload from server otherwise shows errors
 */
public class BabyListRefreshOrErrorListener implements BTMessageLooper.OnMessageListener
{
    final BabyListActivity activity;

    public BabyListRefreshOrErrorListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg)
    {
        if(BabyListActivity.isMessageOK(msg))
        {
            BabyMgr mgr = BTEngine.singleton().getBabyMgr();
            if(!activity.mPause)
            {
                // Skipping the request while paused avoids a reload that nothing visible would
                // show.
                mgr.refreshBabyList();
            }
            else
            {
                BabyListActivity.setNeedsRefresh(activity, true);
            }
        }
        else
        {
            // The error is shown even while paused; there is no mPause check on this branch.
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
