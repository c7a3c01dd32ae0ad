/*
 * Receives upload results from ForumMgr and posts each one, wrapped in a ReplyFileUploadRunnable,
 * with runOnUiThread. The activity's onUploadResult therefore runs on the UI thread, whatever
 * thread the callback arrived on.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumReplyPostActivity;

public class ReplyFileUploadListener implements ForumMgr.FileUploadListener {
    final ForumReplyPostActivity activity;

    public ReplyFileUploadListener(ForumReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileUpload(int bizType, int index, String filePath, FileData fileData) {
        // All four callback values are passed on unchanged.
        activity.runOnUiThread(new ReplyFileUploadRunnable(this, bizType, index, filePath, fileData));
    }
}
