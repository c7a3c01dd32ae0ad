package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

/**
 * Dialog callbacks for the login prompt; only the positive button acts.
 */
public class ForumGroupTopicLoginDialogListener implements OnDlgClickListener {
    final ForumGroupTopicListActivity activity;

    public ForumGroupTopicLoginDialogListener(ForumGroupTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        // Opens the personal info screen for the current user id from the user manager.
        Intent intent = new Intent(activity, PersonInfo.class);
        intent.putExtra("uid", BTEngine.singleton().getUserMgr().getUID());
        activity.startActivity(intent);
    }

    @Override
    public void onNegativeClick() {
    }
}
