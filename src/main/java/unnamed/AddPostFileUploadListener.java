/*
 * Receives upload callbacks for post files and wraps each one in an AddPostUploadDoneTask run
 * through runOnUiThread, so the activity's uploadImgDone always executes on the UI thread whatever
 * thread reported the upload.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.ForumMgr.FileUploadListener;
import com.dw.btime.shopping.forum.ForumAddPostBaseActivity;

public class AddPostFileUploadListener implements FileUploadListener {
    final ForumAddPostBaseActivity activity;

    public AddPostFileUploadListener(ForumAddPostBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileUpload(int index, int count, String path, FileData fileData) {
        this.activity.runOnUiThread(new AddPostUploadDoneTask(this, index, count, path, fileData));
    }
}
