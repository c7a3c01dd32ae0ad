/*
 * Background thread that totals badge counts and posts them to the main tab's handler as message
 * what 100.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ParentAstMgr;

import java.util.List;

public class UnreadBadgeUpdater extends Thread {
    final MainTabActivity activity;

    public UnreadBadgeUpdater(MainTabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        ParentAstMgr parentAstMgr = BTEngine.singleton().getParentAstMgr();
        BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
        Config config = BTEngine.singleton().getConfig();
        int totalUncompleteCount = 0, totalUnreadCount = 0;
        List<BabyData> list = babyMgr.getBabyList();
        int unreadNewsCount = config.getUnreadNewsCount();
        int unreadForumCount = config.getUnreadForumCount();
        // arg1 is unread news plus unread forum, e.g. 3 news and 2 forum posts give 5.
        totalUnreadCount += unreadNewsCount;
        totalUnreadCount += unreadForumCount;
        // With no handler nothing is sent and the uncompleted task count is never computed.
        if (MainTabActivity.getHandlerOf(activity) != null) {
            Message msg = MainTabActivity.getHandlerOf(activity).obtainMessage(100);
            msg.arg1 = totalUnreadCount;
            // arg2 counts uncompleted parent tasks across every baby in the list read above.
            totalUncompleteCount = parentAstMgr.getUncompleteTaskCountInAll(list);
            msg.arg2 = totalUncompleteCount;
            // The handler receives the message on its own thread, so the UI update happens there
            // rather than on this worker.
            MainTabActivity.getHandlerOf(activity).sendMessage(msg);
        }
    }
}
