/*
 * Refresh button handler. It passes 1, false, true to setState on the activity, then asks the
 * BabyMgr given at construction to reload the list.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.engine.BabyMgr;

public class BabyListRefreshClickListener implements View.OnClickListener
{
    final BabyListActivity activity;
    private final BabyMgr babyMgr;

    public BabyListRefreshClickListener(BabyListActivity activity, BabyMgr babyMgr)
    {
        super();
        this.activity = activity;
        this.babyMgr = babyMgr;
    }

    @Override
    public void onClick(View v)
    {
        // setState runs before the request, so the state change is visible before any reply.
        activity.setState(1, false, true);
        babyMgr.refreshBabyList();
    }
}
