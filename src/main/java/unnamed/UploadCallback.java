/*
 * Completes a photo upload started by the upload runnables and reports back. Only the FileDataRes
 * version of onFileUploadDone does any work. It takes the result code from the response, or 107
 * when there is none. On code 0 with file data, it moves the uploaded temp file to the path given
 * by ImageUrlUtil.getLargeImageUrl and registers that path with FileCacheMgr. The listener then
 * receives the code, tag and file data, and the file at path is deleted whatever the outcome.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.FileCacheMgr;
import com.dw.btime.shopping.engine.FileUploaderPost;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.util.ImageUrlUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Finishes a mall photo upload (ID card or after-sale photo): moves the file into the cache,
 * notifies the listener, removes the temporary file.
 */
class UploadCallback implements FileUploaderPost.FileUploadListener {
    /**
     * The Runnable that created this callback; it is stored but not read here.
     */
    final Runnable task;

    private final MallMgr.FileUploadListener listener;
    private final int tag;
    private final String path;


    UploadCallback(Runnable task, MallMgr.FileUploadListener listener,
                          int tag, String path) {
        this.task = task;
        this.listener = listener;
        this.tag = tag;
        this.path = path;
    }

    @Override
    public void onFileUploadDone(LocalFileData fileData, int errorCode) {

    }

    @Override
    public void onFileUploadDone(LocalFileData fileData, FileDataRes res) {
        int rc = 107;
        FileData file = null;
        if (res != null) {
            rc = res.getRc();
            // Code 6001 is also logged as an event with a fixed From value before the normal
            // handling continues.
            if (rc == 6001) {
                Map<String, String> params = new HashMap<>();

                params.put("From", "upload user head");
                Flurry.logEvent("Error File Upload Fail", params);
            }
            file = res.getFileData();
            if (rc == 0 && file != null) {
                String[] sourcePathAndTarget = ImageUrlUtil.getLargeImageUrl(file);
                if (sourcePathAndTarget != null) {
                    File downloadFile = new File(fileData.getUploadTempPath());

                    // Element 1 of the array is the target path; element 0 is not used here.
                    File targetFile = new File(sourcePathAndTarget[1]);

                    downloadFile.renameTo(targetFile);


                    FileCacheMgr.Instance().addFile(sourcePathAndTarget[1]);



                }
            }
        }


        if(listener != null){
            listener.onFileUpload(rc, tag, file);
        }
        // The runnables pass the same localPath here and as the upload temp path, so after a
        // successful rename nothing is left to delete, and on any other outcome the temp file is
        // removed.
        File temp = new File(path);
        if(temp.exists()) {
            temp.delete();
        }


    }

    @Override
    public void onProgress(LocalFileData fileData, long part, long total,
                           float uploadBpms, long uploadEndTime) {

    }

    @Override
    public void onActProgress(LocalFileData fileData, long part, long total,
                              float uploadKbps, long uploadTime) {

    }
}
