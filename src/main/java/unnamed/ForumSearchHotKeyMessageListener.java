/*
 * Handles engine messages about search hot keys: when the message is OK and its type is 1, it
 * copies the forum manager's current hot keys into the activity and asks the activity to show
 * them.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumSearchListActivity;

public class ForumSearchHotKeyMessageListener implements BTMessageLooper.OnMessageListener {

    final ForumSearchListActivity searchActivity;

    public ForumSearchHotKeyMessageListener(ForumSearchListActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        // A missing type defaults to -1 and is ignored, as are failed messages, so the previously
        // stored hot keys stay in place.
        int type = bundle.getInt("type", -1);
        if (ForumSearchListActivity.isMessageOK(msg)) {
            if (type == 1) {
                ForumSearchListActivity.setHotKeys(searchActivity, BTEngine.singleton().getForumMgr().getSearchHotKeys());
                ForumSearchListActivity.showHotKeysFor(searchActivity, ForumSearchListActivity.getHotKeys(searchActivity));
            }
        }
    }

}
