/*
 * Matches a reply's requestId against the logout id stored on the activity. On a match it hides
 * the wait dialog, resets the stored id and shows the logout success tip.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class BabyListRequestTipListener implements BTMessageLooper.OnMessageListener
{
    final BabyListActivity activity;

    public BabyListRequestTipListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg)
    {
        Bundle data = msg.getData();
        int requestId = data.getInt("requestId", 0);

        // A stored 0 is skipped, so a reply without requestId, which reads as 0, never matches.
        // Resetting to 0 turns a repeated reply with the same id into a no-op.
        if(requestId == BabyListActivity.getLogoutState(activity) && BabyListActivity.getLogoutState(activity) != 0)
        {
            activity.hideWaitDialog();
            BabyListActivity.setLogoutState(activity, 0);
            CommonUI.showTipInfo(activity, R.string.act_logout_ok);
        }
    }
}
