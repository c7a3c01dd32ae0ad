/*
 * Runnable that delivers one upload result to the activity's upload handler on the UI thread. It
 * reaches the activity through the listener that created it.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.BabyInfoActivity;

class BabyFileUploadTask implements Runnable {

  final BabyFileUploadListener listener;
  private final int index;
  private final int total;
  private final FileData data;

  /**
   * The listener passes the callback's type and id, which land in index and total in that order.
   */
  BabyFileUploadTask(BabyFileUploadListener listener, int index, int total, FileData data) {
    this.listener = listener;
    this.index = index;
    this.total = total;
    this.data = data;
  }

  @Override
  public void run() {
    BabyInfoActivity.onFileUploaded(listener.activity, index, total, data);
  }
}
