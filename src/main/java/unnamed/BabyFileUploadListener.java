package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.engine.BabyMgr;

/**
 * Upload listener that passes the upload result to the activity
 * on the UI thread.
 */
public class BabyFileUploadListener implements BabyMgr.FileUploadListener {

  final BabyInfoActivity activity;

  public BabyFileUploadListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  /**
   * Upload callbacks may come on another thread; the result is posted to the UI thread before the
   * activity handles it.
   */
  @Override
  public void onFileUpload(final int type, final int id, final FileData data) {
    activity.runOnUiThread(new BabyFileUploadTask(this, type, id, data));
  }
}
