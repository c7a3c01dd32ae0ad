/*
 * Prepares a photo for upload and hands it to a background uploader. run deletes any file already
 * at the local path, then copies the source photo there through Utils.copyPhoto with the arguments
 * 640, 640 and 85. If the copy returns false or throws OutOfMemoryException, the listener receives
 * code 106 with no file data, and whatever was written is deleted. Otherwise a LocalFileData for
 * the "avatar" farm is built and a FileUploadRunnable is started on a new thread.
 * AvatarUploadCallback then reports the result.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.BabyMgr.FileUploadListener;
import com.dw.btime.shopping.engine.FileUploaderPost.FileUploadRunnable;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.Utils;

import java.io.File;

public class AvatarPhotoUploadTask implements Runnable {
    final BabyMgr babyMgr;
    private final String localPath;
    private final String sourcePath;
    private final FileUploadListener listener;
    private final int uploadIndex;

    public AvatarPhotoUploadTask(BabyMgr b, String lPath, String path,
                                 FileUploadListener l, int index) {
        babyMgr = b;
        localPath = lPath;
        sourcePath = path;
        listener = l;
        uploadIndex = index;
    }

    @Override
    public void run() {
        // Removing an earlier file first means a leftover from a previous run is never what gets
        // uploaded.
        File f = new File(localPath);
        if (f.exists())
           f.delete();
        // Stays false when copyPhoto throws, so an out-of-memory failure takes the same failure
        // branch as a false return.
        boolean fromPost = false;
        try {
            fromPost = Utils.copyPhoto(sourcePath, localPath,
                    640, 640,
                    85);
        } catch (OutOfMemoryException e) {
            e.printStackTrace();
        }
        if (!fromPost) {
            if (listener != null) {
                listener.onFileUpload(106, uploadIndex, null);
            }
            if (f.exists())
                f.delete();
        }else {
            LocalFileData data = new LocalFileData();
            String type = Utils.getFileType(sourcePath);
            // The type is looked up from the source path, not from the copy at localPath.
            data.setFileType(BTEngine.singleton().getConfig().getFileTypeByExt(type));
            data.setUploadTempPath(localPath);
            data.setFarm("avatar");
            // The callback gets the same listener, index and local path, so it can report the
            // outcome and remove the temporary copy.
            FileUploadRunnable runnable = new FileUploadRunnable(data,
                    new AvatarUploadCallback(this, listener, uploadIndex, localPath), 0, 0, -1);
            // run returns as soon as the thread starts, and the upload result reaches the listener
            // only through the callback.
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }
}
