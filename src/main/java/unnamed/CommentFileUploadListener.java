/*
 * Carries on sending a comment once its attached file has uploaded. The upload reply becomes a
 * result code; on success the local source file is moved to the path built from the returned file
 * data, that file data is stored as JSON in the comment text, and the comment goes to the activity
 * manager to be sent. On failure a CommentReplyFailRunnable is posted to the manager's handler.
 * The other callbacks do nothing.
 */
package unnamed;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.FileCacheMgr;
import com.dw.btime.shopping.engine.FileUploaderPost.FileUploadListener;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CommentFileUploadListener implements FileUploadListener {
    final ActivityMgr activityMgr;
    private final Comment comment;
    private final Activity activity;
    private final long localCommentId;
    private final int position;
    private final int flag;

    public CommentFileUploadListener(ActivityMgr activityMgr, Comment comment, Activity activity, long lcommentId, int position, int flag) {
        this.activityMgr = activityMgr;
        this.comment = comment;
        this.activity = activity;
        this.localCommentId = lcommentId;
        this.position = position;
        this.flag = flag;
    }

    public void onFileUploadDone(LocalFileData fileData, FileDataRes fileRes) {
        // 107 is the code used when no reply arrives at all.
        int rc = 107;
        FileData returnFd = null;
        if (fileRes != null) {
            rc = fileRes.getRc();
            // Code 6001 is also logged as an analytics event tagged addAudioComment, then takes
            // the normal failure path.
            if (rc == 6001) {
                Map<String, String> args = new HashMap();
                args.put("From", "addAudioComment");
                Flurry.logEvent("Error File Upload Fail", args);
            }
            returnFd = fileRes.getFileData();
            if (rc == 0 && returnFd != null) {
                String[] urls = ImageUrlUtil.getFileUrl(returnFd);
                if (urls != null) {
                    // The source file is renamed to the second entry returned by getFileUrl and
                    // added to the file cache; skipped when getFileUrl returns null.
                    new File(fileData.getSrcFilePath()).renameTo(new File(urls[1]));
                    FileCacheMgr.Instance().addFile(urls[1]);
                }
            }
        }
        // a success code without file data still counts as a failed upload
        if (returnFd == null && rc == 0) {
            rc = 107;
        }
        if (rc != 0) {
            // Failure is reported through the manager's handler, with the code and the local
            // comment id.
            ActivityMgr.getHandler(this.activityMgr).post(new CommentReplyFailRunnable(this, rc, this.localCommentId));
            return;
        }
        // The comment text is replaced by the Gson JSON of the returned file data before it is
        // sent.
        this.comment.setText(GsonUtil.createGson().toJson(returnFd));
        ActivityMgr.sendReplyComment(this.activityMgr, this.activity, this.comment, this.localCommentId, this.position, this.flag);
    }

    public void onFileUploadDone(LocalFileData fileData, int rc) {
    }

    public void onProgress(LocalFileData fileData, long progress, long total, float speed, long time) {
    }

    public void onActProgress(LocalFileData fileData, long progress, long total, float speed, long time) {
    }
}
