/*
 * Carries one upload outcome to the UI thread and hands it to the activity's onAvatarUploaded.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.TimeLineActivity;

/**
 * Runnable implementation tied to FileUploadListener
 */
class FileUploadRunnable implements Runnable {
  final FileUploadListener listener;
  private final int type;
  private final int status;
  private final FileData fileData;

  /**
   * The two int arguments are stored and forwarded in the order received, so they reach
   * onAvatarUploaded in the same positions the caller used.
   */
  FileUploadRunnable(FileUploadListener listener, int type, int status,
                     FileData fileData) {
    this.listener = listener;
    this.type = type;
    this.status = status;
    this.fileData = fileData;
  }

  @Override
  public void run() {
    TimeLineActivity.onAvatarUploaded(this.listener.activity, type, status, fileData);
  }
}
