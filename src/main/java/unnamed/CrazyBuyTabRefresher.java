/*
 * Runnable that syncs the crazy buy activity's child tabs when run, so the sync can be posted to
 * run later.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallCrazyBuyActivity;

public class CrazyBuyTabRefresher implements Runnable {

    final MallCrazyBuyActivity activity;

    public CrazyBuyTabRefresher(MallCrazyBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MallCrazyBuyActivity.callSyncChildTabs(activity);
    }
}
