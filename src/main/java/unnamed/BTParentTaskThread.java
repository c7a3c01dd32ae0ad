/*
 * Counts uncompleted tasks across the engine's baby list on a background thread, then reports the
 * total to BTParentActivity's handler as message 100 with the count in arg1.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.BTParentActivity;
import com.dw.btime.shopping.engine.BTEngine;

public class BTParentTaskThread extends Thread{

    final BTParentActivity activity;

    public BTParentTaskThread(BTParentActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        int uncompleteTaskCount = BTEngine.singleton().getParentAstMgr()
                .getUncompleteTaskCountInAll(BTEngine.singleton().getBabyMgr()
                        .getBabyList());
        // The count is computed even when no handler exists, and is then discarded.
        if (BTParentActivity.getHandler(activity) != null) {
            Message msg = BTParentActivity.getHandler(activity).obtainMessage(100);
            msg.arg1 = uncompleteTaskCount;
            BTParentActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
