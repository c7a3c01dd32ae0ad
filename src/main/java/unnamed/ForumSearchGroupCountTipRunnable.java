/*
 * Runnable posted to the UI thread after a successful group add; it counts the groups the forum
 * manager returns for tag -1 and shows a tip.
 */
package unnamed;

import com.bravero.webser.forum.api.ForumGroup;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;

import java.util.List;

class ForumSearchGroupCountTipRunnable implements Runnable {
    final ForumSearchGroupAddListener listener;

    ForumSearchGroupCountTipRunnable(ForumSearchGroupAddListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        List<ForumGroup> list = BTEngine.singleton().getForumMgr().getGroupsByTag(-1);
        // A null list counts as zero groups.
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        // tip on how many of the 20 group slots are left
        if (count >= 20) {
            CommonUI.showTipInfo(listener.searchActivity, R.string.forum_group_search_count_full);
        } else {
            // For example 17 groups gives 20 - 17 = 3 as the format argument, while 20 or more
            // shows the full message instead.
            CommonUI.showTipInfo(listener.searchActivity, listener.searchActivity.getResources().getString(R.string.forum_group_search_count, 20 - count));
        }
    }
}
