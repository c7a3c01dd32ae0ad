/*
 * Click handler on the main tab that opens the AddRelationship screen for a result, passing the
 * current bid, the logged-in user's uid and a flag set to true under
 * "from_need_to_finish_rela_info".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.engine.BTEngine;

public class AddRelationshipClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    public AddRelationshipClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddRelationship.class);
        intent.putExtra("bid", MainTabActivity.getCurBidOf(activity));
        intent.putExtra("from_need_to_finish_rela_info", true);
        intent.putExtra("uid", BTEngine.singleton().getUserMgr().getUID());
        // Request code 117 is what the main tab's onActivityResult receives when this screen
        // returns, so any check there must use the same value.
        activity.startActivityForResult(intent, 117);
    }
}
