/*
 * Shares the success path of the refresh-or-error listener but differs on failure.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BabyMgr;

/**
 * 成功后刷新宝宝列表,暂停时标记稍后刷新
 */
public class BabyListSyncListener implements BTMessageLooper.OnMessageListener
{
    final BabyListActivity activity;

    public BabyListSyncListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg)
    {
        BabyMgr mgr = BTEngine.singleton().getBabyMgr();
        if(BabyListActivity.isMessageOK(msg))
        {
            if(!activity.mPause)
            {
                mgr.refreshBabyList();
            }
            else
            {
                BabyListActivity.setNeedsRefresh(activity, true);
            }
        }
        else
        {
            // An error appears only when the activity is not paused and isMessageError accepts the
            // message. Other failures are dropped silently.
            if(!activity.mPause && BabyListActivity.isMessageError(msg))
            {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
