/*
 * Shows a tip based on how far the number of groups the forum manager holds under tag -1 is below
 * 20; a null list counts as 0.
 */
package unnamed;

import com.bravero.webser.forum.api.ForumGroup;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;

import java.util.List;

class ForumGroupQuitTipRunnable implements Runnable {
    final ForumGroupQuitMessageListener owner;
    private final BaseActivity activity;

    ForumGroupQuitTipRunnable(ForumGroupQuitMessageListener forumgroupquitmessagelistener, BaseActivity baseactivity) {
        owner = forumgroupquitmessagelistener;
        activity = baseactivity;
    }

    public void run() {
        List<ForumGroup> groups = BTEngine.singleton().getForumMgr().getGroupsByTag(-1);
        int i;
        if (groups != null)
            i = groups.size();
        else
            i = 0;
        // At 20 or more a fixed tip is shown; below that, the remaining count fills a format
        // string, so 17 groups gives 3.
        if (i >= 20) {
            CommonUI.showTipInfo(activity, 0x7f090568);
        } else {
            String s = activity.getResources().getString(0x7f090567, new Object[] {
                Integer.valueOf(20 - i)
            });
            CommonUI.showTipInfo(activity, s);
        }
    }
}
