/*
 * Opens the accept-invite screen from the empty baby list. It logs an analytics event tagged with
 * its source, builds an AcceptInvite intent with from_login false, and starts it for result with
 * request code 25 through the main tab.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AcceptInvite;
import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.Flurry;

import java.util.HashMap;
import java.util.Map;

public class BabyListAcceptInviteListener implements View.OnClickListener
{
    final BabyListActivity activity;

    public BabyListAcceptInviteListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("From", "baby list empty");
        Flurry.logEvent("Open Accept Invite", params);
        Intent intent = new Intent(activity, AcceptInvite.class);
        intent.putExtra("from_login", false);
        // The event is logged before this check, so it is recorded even when there is no main tab
        // and nothing opens.
        if(BabyListActivity.getMainTab(activity) != null)
        {
            BabyListActivity.getMainTab(activity).startActivityForResult(intent, 25);
        }
    }
}
