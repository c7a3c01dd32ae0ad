/*
 * Dialog callback for a ForumMsgListView. Confirming opens the PersonInfo screen for the signed-in
 * user's uid, taken from the user manager. Cancelling does nothing.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.view.ForumMsgListView;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class ForumMsgPersonInfoDialogListener implements OnDlgClickListener {
    final ForumMsgListView msgListView;

    public ForumMsgPersonInfoDialogListener(ForumMsgListView tempListView) {
        this.msgListView = tempListView;
    }

    public void onPositiveClick() {
        Intent intent = new Intent(ForumMsgListView.accessActivity(this.msgListView), PersonInfo.class);
        intent.putExtra("uid", BTEngine.singleton().getUserMgr().getUID());
        ForumMsgListView.accessActivity(this.msgListView).startActivity(intent);
    }

    public void onNegativeClick() {
    }
}
