/*
 * Prepares one photo for an event upload and starts the upload. It re-encodes the source image
 * into tempPath, then hands a LocalFileData for that file to a FileUploaderPost.FileUploadRunnable
 * on a new thread. An EventPhotoUploadListener reports the result and deletes the temp file. If
 * the copy fails, the listener is told at once with code 106 and no upload starts.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.FileUploaderPost;
import com.dw.btime.shopping.engine.FileUploaderPost.FileUploadRunnable;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.ForumMgr.FileUploadListener;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.Utils;

import java.io.File;

public class EventPhotoUploadTask implements Runnable {
    final EventMgr eventMgr;
    private final ForumMgr.FileUploadListener listener;
    private final String sourcePath;
    private final String tempPath;
    private final int uploadIndex;
    private final String uploadKey;

    public EventPhotoUploadTask(EventMgr eventMgr, String tempPath, String sourcePath, ForumMgr.FileUploadListener listener, int uploadIndex, String uploadKey) {
        this.eventMgr = eventMgr;
        this.tempPath = tempPath;
        this.sourcePath = sourcePath;
        this.listener = listener;
        this.uploadIndex = uploadIndex;
        this.uploadKey = uploadKey;
    }

    @Override
    public void run() {
        // Clears any file left at tempPath so the copy writes into a fresh file.
        File file = new File(this.tempPath);
        if (file.exists()) {
            file.delete();
        }
        boolean ret = false;
        try {
            // An OutOfMemoryException from the copy leaves ret false, so it follows the same
            // failure path as a copy that returns false.
            ret = Utils.copyPhoto(this.sourcePath, this.tempPath, 800, 800, 85);
        } catch (OutOfMemoryException e) {
            e.printStackTrace();
        }
        // On failure the listener gets 106 with null file data, and any partial temp file is
        // removed. Both branches return here.
        if (!ret) {
            if (this.listener != null) {
                this.listener.onFileUpload(106, this.uploadIndex, this.uploadKey, null);
            }
            if (file.exists()) {
                file.delete();
                return;
            }
            return;
        }
        LocalFileData fileData = new LocalFileData();
        // The file type comes from the extension of the source path, not the temp path, and is
        // looked up through the engine config.
        fileData.setFileType(BTEngine.singleton().getConfig().getFileTypeByExt(Utils.getFileType(this.sourcePath)));
        fileData.setUploadTempPath(this.tempPath);
        fileData.setFarm("event");
        // The upload runs on a separate thread, so run returns as soon as it starts. The result
        // arrives later through EventPhotoUploadListener.
        new Thread(new FileUploaderPost.FileUploadRunnable(fileData, new EventPhotoUploadListener(this, this.listener, this.uploadIndex, this.uploadKey, this.tempPath), 0L, 0L, -1)).start();
    }
}
