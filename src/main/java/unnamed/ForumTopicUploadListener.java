/*
 * Bridges ForumMgr upload callbacks to the topic detail activity. Each callback's code, progress,
 * local path and file data are wrapped in a FileUploadRunnable2 and run on the UI thread, where
 * the activity's upload-result handler receives them.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.ForumMgr.FileUploadListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTopicUploadListener implements ForumMgr.FileUploadListener {
    final ForumTopicDetailActivity activity;

    public ForumTopicUploadListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileUpload(int code, int progress, String localUrl, FileData fileData) {
        this.activity.runOnUiThread(new FileUploadRunnable2(this, code, progress, localUrl, fileData));
    }

}
