/*
 * Prepares a photo and starts its upload. run first deletes any file at localPath, then writes a
 * scaled copy of sourcePath there. If that fails, the listener gets code 106 with no file data and
 * the partly written file is removed. On success it builds a LocalFileData with the type taken
 * from the source extension and the farm "event". It then starts a new thread whose UploadCallback
 * reports the result to the listener and deletes localPath.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.FileUploaderPost;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.Utils;

import java.io.File;

public class EventPhotoUploadRunnable implements Runnable{
    final MallMgr mallMgr;

    private final String localPath;
    private final String sourcePath;
    private final MallMgr.FileUploadListener listener;
    private final int tag;

    public EventPhotoUploadRunnable(MallMgr mallMgr, String localPath, String sourcePath,
                                    MallMgr.FileUploadListener listener, int tag) {
        this.mallMgr = mallMgr;
        this.localPath = localPath;
        this.sourcePath = sourcePath;
        this.listener = listener;
        this.tag = tag;
    }



    @Override
    public void run() {
        boolean writeSuccess = true;

        // Removing the old file first means the path is empty before copyPhoto writes to it.
        File fileTemp = new File(localPath);

        if(fileTemp.exists()){
            fileTemp.delete();
        }
        try {
            // The values 800, 800 and 85 are passed to copyPhoto as they stand. An
            // OutOfMemoryException counts as a failed write, the same as a false return.
            writeSuccess = Utils.copyPhoto(this.sourcePath, localPath,
                    800, 800, 85);

        } catch (OutOfMemoryException e) {
            e.printStackTrace();
            writeSuccess = false;
        }



        if(!writeSuccess){
            if(listener != null){

                listener.onFileUpload(106, tag, null);
            }
            if(fileTemp.exists()) {
                fileTemp.delete();
            }
            return;
        }

        LocalFileData uploadLocalFileData = new LocalFileData();

        String extension = Utils.getFileType(sourcePath);

        uploadLocalFileData.setFileType(
                BTEngine.singleton().getConfig().getFileTypeByExt(extension));

        uploadLocalFileData.setUploadTempPath(localPath);



        uploadLocalFileData.setFarm("event");

        FileUploaderPost.FileUploadRunnable fileUploadRunnable = new FileUploaderPost.FileUploadRunnable(uploadLocalFileData,
                new UploadCallback(this, listener, tag, localPath),0, 0, -1);
        new Thread(fileUploadRunnable).start();

    }
}
