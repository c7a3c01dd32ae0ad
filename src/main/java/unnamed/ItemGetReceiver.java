/*
 * Holds no data of its own. The tip is read from the ParentAstMgr cache by the activity's baby id,
 * and accessLoadItems refills the rows from the activity's side. On failure only the empty view
 * and the error are touched.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

import java.util.List;

/**
 * Reply to /parent/assist/item/get: hides the loading view, then shows the tip and rebuilds the
 * list from the manager's cache. A failure keeps any rows already shown and only shows the error
 * (or the empty view with the error when there are none).
 */
public class ItemGetReceiver implements BTMessageLooper.OnMessageListener {
    final ParentAstTaskListActivity activity;

    public ItemGetReceiver(ParentAstTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ParentAstTaskListActivity.accessSetLoadingVisibility(activity, 0);
        // The baby id is read when the reply arrives, so the tip lookup uses the baby the activity
        // shows at that moment.
        long babyId = ParentAstTaskListActivity.accessBabyId(activity);
        if (ParentAstTaskListActivity.isMessageOK(msg)) {
            ParentAstTaskListActivity.accessShowTip(activity, BTEngine.singleton().getParentAstMgr().getTip(babyId));
            ParentAstTaskListActivity.accessLoadItems(activity);
        } else {
            List items = ParentAstTaskListActivity.accessItems(activity);
            // A null item list and an empty one are treated the same.
            if (items == null || items.isEmpty()) {
                ParentAstTaskListActivity.accessSetEmptyViewVisible(activity, true, true);
            }
            // The error message is skipped while the activity is paused, but the empty view is
            // still set.
            if (!ParentAstTaskListActivity.accessPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
