/*
 * Reacts to a successful file-check message by scheduling FileCheckRunnable on the UI thread;
 * failed messages are ignored.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class FileCheckMessageListener implements BTMessageLooper.OnMessageListener {
  final TimeLineActivity activity;

  public FileCheckMessageListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessage(Message msg) {
    if (TimeLineActivity.isMessageOK(msg)) {
      // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts it.
      activity.runOnUiThread(new FileCheckRunnable(this));
    }
  }
}
