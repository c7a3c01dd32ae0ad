/*
 * Background thread that asks the main tab to check for mergeable babies, repeating every 10
 * seconds until stopRefresh sets the stop flag.
 */
package unnamed;

import com.dw.btime.shopping.MainTabActivity;

public class PeriodicRefreshThread extends Thread {
    final MainTabActivity activity;
    private boolean stopped = false;

    public PeriodicRefreshThread(MainTabActivity activity) {
        super();
        this.activity = activity;
    }

    public void startRefresh() {
        stopped = false;
        // Thread.start may run only once, so a second startRefresh on the same object throws
        // IllegalThreadStateException.
        start();
    }

    public void stopRefresh() {
        stopped = true;
    }

    @Override
    public void run() {
        super.run();
        // The flag is checked before each cycle, so a stop takes effect after up to one 10-second
        // sleep.
        while (!stopped) {
            MainTabActivity.requestCheckMergeBabyOf(activity);
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {}
        }
    }
}
