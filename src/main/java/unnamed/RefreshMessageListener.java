/*
 * On a successful message, schedules RefreshRunnable2 on the UI thread to show the activity's
 * second notice; failed messages are ignored.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class RefreshMessageListener implements BTMessageLooper.OnMessageListener {
  final TimeLineActivity activity;

  public RefreshMessageListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessage(Message msg) {
    if (TimeLineActivity.isMessageOK(msg)) {
      activity.runOnUiThread(new RefreshRunnable2(this));
    }
  }
}
