/*
 * Moves each upload completion onto the activity's UI thread by wrapping its type, id and file
 * data in a task.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.engine.BabyMgr;

public class BabyFileUploadSecondListener implements BabyMgr.FileUploadListener {

  final BabyInfoActivity activity;

  public BabyFileUploadSecondListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFileUpload(final int type, final int id, final FileData data) {
    // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts it to
    // that thread.
    activity.runOnUiThread(new BabyFileUploadSecondTask(this, type, id, data));
  }
}
