/*
 * Handles a tap on one of the baby-creation views in the baby list. It logs an analytics event and
 * checks that the relationship list from the client config is loaded. It then opens the matching
 * creation screen for a result through the main tab. If the list is absent, it asks the engine to
 * refresh the config, gives the request id to the main tab and shows a wait dialog instead of
 * navigating.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.engine.BTEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyAddClickListener implements View.OnClickListener {
    final BabyListActivity activity;

    public BabyAddClickListener(BabyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event is always tagged as coming from the empty baby list, whichever view was
        // tapped.
        Map<String, String> maps = new HashMap();
        maps.put("From", "baby list empty");
        Flurry.logEvent("Open Add baby", maps);
        List cats = BTEngine.singleton().getConfig().getRelationshipList(false);
        // Null and empty are treated alike, so a creation screen is only opened once relationships
        // are present.
        if (cats == null || cats.isEmpty()) {
            // Relationship config is missing, so request it and wait
            int requestId = BTEngine.singleton().getCommonMgr().refreshGetClientConfig();
            if (BabyListActivity.getMainTab(activity) != null) {
                // Storing the id lets the main tab match the later config response to this
                // request.
                BabyListActivity.getMainTab(activity).setRequestId(requestId);
            }
            activity.showWaitDialog();
            return;
        }
        Intent intent = null;
        if (v.getId() == R.id.girl) {
            intent = new Intent(activity, BabyCreateActivity.class);
            intent.putExtra("baby_gender", "f");
        } else if (v.getId() == R.id.boy) {
            intent = new Intent(activity, BabyCreateActivity.class);
            intent.putExtra("baby_gender", "m");
        } else if (v.getId() == R.id.pregnant || v.getId() == R.id.tv_create_renyuan) {
            intent = new Intent(activity, PgntBabyCreate.class);
            intent.putExtra("from_edit", false);
        } else if (v.getId() == R.id.tv_create_name || v.getId() == R.id.tv_create_gender) {
            intent = new Intent(activity, BabyCreateActivity.class);
            intent.putExtra("baby_gender", "f");
        }
        // The launch goes through the main tab so its result arrives there under request code 25;
        // nothing is launched when the main tab is null.
        if (BabyListActivity.getMainTab(activity) != null) {
            BabyListActivity.getMainTab(activity).startActivityForResult(intent, 25);
        }
    }
}
