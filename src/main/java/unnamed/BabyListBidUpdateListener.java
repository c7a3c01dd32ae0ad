/*
 * For a successful message it takes the bid from the data bundle and hands it to refreshActiNum,
 * skipping everything once the activity is destroyed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class BabyListBidUpdateListener implements BTMessageLooper.OnMessageListener
{
    final BabyListActivity activity;

    public BabyListBidUpdateListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg)
    {
        // Both conditions must hold; a failed message or a destroyed activity leaves the counts
        // alone.
        if(!activity.mDestroy && BabyListActivity.isMessageOK(msg))
        {
            Bundle data = msg.getData();
            // A missing bid defaults to 0L and is forwarded unchanged.
            long bid = data.getLong("bid", 0L);
            BabyListActivity.refreshActiNum(activity, bid);
        }
    }
}
