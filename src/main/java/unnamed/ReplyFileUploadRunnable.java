/*
 * Carries one upload result to the UI thread. The values are captured when the listener fires, and
 * run later forwards bizType, index, filePath and fileData, with the listener's activity, to
 * onUploadResult.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.forum.ForumReplyPostActivity;

class ReplyFileUploadRunnable implements Runnable {
    /**
     * The listener is kept so the activity can be reached when run executes.
     */
    final ReplyFileUploadListener outer;
    private final int bizType;
    private final int index;
    private final String filePath;
    private final FileData fileData;

    ReplyFileUploadRunnable(ReplyFileUploadListener outer, int bizType, int index, String filePath, FileData fileData) {
        this.outer = outer;
        this.bizType = bizType;
        this.index = index;
        this.filePath = filePath;
        this.fileData = fileData;
    }

    public void run() {
        ForumReplyPostActivity.onUploadResult(outer.activity, bizType, index, filePath, fileData);
    }
}
