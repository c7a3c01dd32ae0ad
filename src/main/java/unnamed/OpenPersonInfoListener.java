/*
 * Dialog callback whose positive button opens the PersonInfo screen for the current user. It
 * passes the user manager's uid under the "uid" extra. The negative button does nothing.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class OpenPersonInfoListener implements BTDialog.OnDlgClickListener {
    final ForumTopicDetailActivity activity;

    public OpenPersonInfoListener(final ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        final Intent intent = new Intent(activity, PersonInfo.class);
        intent.putExtra("uid", BTEngine.singleton().getUserMgr().getUID());
        activity.startActivity(intent);
    }

    @Override
    public void onNegativeClick() {
    }

}
