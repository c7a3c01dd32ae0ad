/*
 * Receives upload results from the baby manager and passes each result, type and file data to
 * FileUploadRunnable. That runnable goes through runOnUiThread, so the activity's avatar-upload
 * handling happens on the UI thread.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BabyMgr;

public class FileUploadListener implements BabyMgr.FileUploadListener {
  final TimeLineActivity activity;

  public FileUploadListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFileUpload(final int result, final int type, final FileData fileData) {
    activity.runOnUiThread(new FileUploadRunnable(this, result, type, fileData));
  }
}
