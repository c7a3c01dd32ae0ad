/*
 * Prepares and uploads one forum photo. It deletes any old file at filePath, then copies
 * sourcePath there through Utils.copyPhoto with 800, 800 and 85. If the copy succeeds, it hands
 * the file to a FileUploadRunnable on a new thread. A failed copy, including an
 * OutOfMemoryException, is reported to the listener as rc 106, and the file is removed. The upload
 * result comes back through PhotoUploadListener.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.FileUploaderPost;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.Utils;

import java.io.File;

public class PhotoUploadRunnable implements Runnable {

    final ForumMgr forumMgr;
    private final String filePath;
    private final String sourcePath;
    private final ForumMgr.FileUploadListener listener;
    private final int position;
    private final String uploadTag;

    public PhotoUploadRunnable(ForumMgr forumMgr, String filePath, String sourcePath, ForumMgr.FileUploadListener listener, int position, String uploadTag) {
        this.forumMgr = forumMgr;
        this.filePath = filePath;
        this.sourcePath = sourcePath;
        this.listener = listener;
        this.position = position;
        this.uploadTag = uploadTag;
    }

    @Override
    public void run() {
        // Clearing the target first means any file at filePath after this point comes from this
        // copy.
        File uf = new File(filePath);
        if (uf.exists()) {
            uf.delete();
        }
        boolean suc = false;
        try {
            suc = Utils.copyPhoto(sourcePath , filePath, 800, 800, 85);
        } catch (OutOfMemoryException e) {
            e.printStackTrace();
        }
        if (!suc) {
            if(listener != null) {
                listener.onFileUpload(106, position, uploadTag, null);
            }
            if (uf.exists()) {
                uf.delete();
            }
        } else {
            LocalFileData fileData = new LocalFileData();
            // The engine config maps the source file's extension to the upload's file type.
            String tempExt = Utils.getFileType(sourcePath);
            fileData.setFileType(BTEngine.singleton().getConfig().getFileTypeByExt(tempExt));
            fileData.setUploadTempPath(filePath);
            fileData.setFarm("forum");
            // The listener receives filePath so it can delete the copy once the upload finishes.
            FileUploaderPost.FileUploadRunnable uploader = new FileUploaderPost.FileUploadRunnable(
                    fileData,
                    new PhotoUploadListener(this, listener, position, uploadTag, filePath),
                    0L, 0L, -1);
            // run returns before the upload ends, and the result arrives on the new thread.
            Thread uploadThread = new Thread(uploader);
            uploadThread.start();
        }
    }
}
