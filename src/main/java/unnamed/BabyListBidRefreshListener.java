/*
 * When a successful message arrives and the activity is not destroyed, it reads the baby id from
 * the message data and passes it to refreshActiNum.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class BabyListBidRefreshListener implements BTMessageLooper.OnMessageListener
{
    final BabyListActivity activity;

    public BabyListBidRefreshListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg)
    {
        // The mDestroy test runs first, so a reply arriving after teardown never reaches the
        // activity.
        if(!activity.mDestroy && BabyListActivity.isMessageOK(msg))
        {
            Bundle data = msg.getData();
            // A bundle without bid yields 0L, and that 0 is still passed on.
            long bid = data.getLong("bid", 0L);
            BabyListActivity.refreshActiNum(activity, bid);
        }
    }
}
