/*
 * Copies a photo to a temporary local file and uploads it on a new thread. run first deletes any
 * existing file at the local path, then calls Utils.copyPhoto with the arguments 1280, 1280 and
 * 85. A false result or an OutOfMemoryException sends code 106 with no file data to the listener
 * and deletes the partial copy. On success a LocalFileData with no farm set is built and a
 * FileUploadRunnable with LargePhotoUploadCallback runs it.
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

public class LargePhotoUploadTask implements Runnable {
    final BabyMgr babyMgr;
    private final String localPath;
    private final String sourcePath;
    private final FileUploadListener listener;
    private final int uploadIndex;

    public LargePhotoUploadTask(BabyMgr b, String lPath, String path,
                                FileUploadListener l, int index) {
        babyMgr = b;
        localPath = lPath;
        sourcePath = path;
        listener = l;
        uploadIndex = index;
    }

    @Override
    public void run() {
        File f = new File(localPath);
        if (f.exists())
           f.delete();
        // Left false when copyPhoto throws, which routes that case to the failure branch.
        boolean fromPost = false;
        try {
            fromPost = Utils.copyPhoto(sourcePath, localPath,
                    1280, 1280,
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
            LocalFileData item = new LocalFileData();
            String type = Utils.getFileType(sourcePath);
            // The file type is taken from the source path rather than from the local copy.
            item.setFileType(BTEngine.singleton().getConfig().getFileTypeByExt(type));
            item.setUploadTempPath(localPath);

            // The callback receives the local path so it can delete the temp file once the upload
            // finishes.
            FileUploadRunnable runnable = new FileUploadRunnable(item,
                    new LargePhotoUploadCallback(this, listener, uploadIndex, localPath), 0, 0,
                    -1);
            // The result arrives only through the callback; run does not wait for the thread.
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }
}
