/*
 * Shows the activity's second notice; RefreshMessageListener creates it and runs it on the UI
 * thread.
 */
package unnamed;

import com.dw.btime.shopping.TimeLineActivity;

/**
 * Runnable implementation tied to RefreshMessageListener
 */
class RefreshRunnable2 implements Runnable {
  final RefreshMessageListener listener;

  RefreshRunnable2(RefreshMessageListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    TimeLineActivity.showSecondNotice(this.listener.activity);
  }
}
