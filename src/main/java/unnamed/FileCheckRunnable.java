/*
 * Runs on the UI thread: it shows the activity's first notice, then sets the config's
 * ActHasFileNotExist flag to false.
 */
package unnamed;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTEngine;

/**
 * Runnable implementation tied to FileCheckMessageListener
 */
class FileCheckRunnable implements Runnable {
  final FileCheckMessageListener listener;

  FileCheckRunnable(FileCheckMessageListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    TimeLineActivity.showFirstNotice(this.listener.activity);
    BTEngine.singleton().getConfig().setActHasFileNotExist(false);
  }
}
