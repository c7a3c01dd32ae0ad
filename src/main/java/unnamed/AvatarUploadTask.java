/*
 * Prepares a user avatar and starts its upload on a separate thread. run clears the temp path,
 * then writes a copy of the source photo there through Utils.copyPhoto with the arguments 640, 640
 * and 85. If the copy fails, it reports code 106 to the listener and removes any partial file. If
 * the copy succeeds, it describes the temp file as LocalFileData in the "avatar" farm and hands it
 * to a FileUploadRunnable. That runnable's AvatarUploadListener finishes the work and deletes the
 * temp file.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.FileUploaderPost;
import com.dw.btime.shopping.engine.FileUploaderPost.FileUploadRunnable;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.engine.UserMgr;
import com.dw.btime.shopping.engine.UserMgr.FileUploadListener;
import com.dw.btime.shopping.util.Utils;

import java.io.File;

public class AvatarUploadTask implements Runnable {
    private final UserMgr.FileUploadListener listener;
    final UserMgr mgr;
    private final int requestId;
    private final String sourcePath;
    private final String tempPath;
    public AvatarUploadTask(UserMgr userMgr, String tempPath, String sourcePath, UserMgr.FileUploadListener listener, int requestId) {
        this.mgr = userMgr;
        this.tempPath = tempPath;
        this.sourcePath = sourcePath;
        this.listener = listener;
        this.requestId = requestId;
    }

    public void run() {
        File tempFile = new File(this.tempPath);
        // Deleting first means the copy always starts from an empty path.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        boolean copyPhoto = false;
        try {
            copyPhoto = Utils.copyPhoto(this.sourcePath, this.tempPath, 640, 640, 85);
        } catch (OutOfMemoryException e) {
            e.printStackTrace();
        }
        if (!copyPhoto) {
            if (this.listener != null) {
                this.listener.onFileUpload(106, this.requestId, null);
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
        } else {
            LocalFileData localFile = new LocalFileData();
            String fileExt = Utils.getFileType(this.sourcePath);
            // The file type is looked up from the source file's extension, not the temp file's.
            int fileType = BTEngine.singleton().getConfig().getFileTypeByExt(fileExt);
            localFile.setFileType(fileType);
            localFile.setUploadTempPath(this.tempPath);
            localFile.setFarm("avatar");
            // run returns at once; the result arrives later through AvatarUploadListener, which
            // from here on owns deleting the temp file.
            new Thread(new FileUploaderPost.FileUploadRunnable(localFile, new AvatarUploadListener(this, this.listener, this.requestId, this.tempPath), 0L, 0L, -1)).start();
        }
    }

}
