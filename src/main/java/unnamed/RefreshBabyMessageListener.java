/*
 * Refreshes the timeline header when a successful refresh message for the current baby arrives.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class RefreshBabyMessageListener implements BTMessageLooper.OnMessageListener {
  final TimeLineActivity activity;

  public RefreshBabyMessageListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessage(Message msg) {
    // Messages that arrive while the activity is paused are dropped, not deferred.
    if (!activity.mPause) {
      Bundle data = msg.getData();
      long bid = data.getLong("bid", 0);
      boolean refresh = data.getBoolean("refresh", false);
      // A missing refresh flag reads as false, so a message without it never triggers a refresh; a
      // missing bid reads as 0.
      if (refresh && bid == activity.mCurBid) {
        if (TimeLineActivity.isMessageOK(msg)) {
          TimeLineActivity.refreshHeader(activity);
        }
      }
    }
  }
}
