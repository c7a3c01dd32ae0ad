/*
 * Receives the result of a baby-cover photo upload and forwards it to the caller's listener. The
 * code is 107 when no response arrives, or otherwise the response's own code; 6001 also logs an
 * "Error File Upload Fail" event tagged as a baby-cover upload. For code 0 with file data, the
 * temp file is renamed to the path at index 1 from ImageUrlUtil.getLargeImageUrl and registered
 * with FileCacheMgr. The listener is then called with the code, index and file data, and any file
 * still at the local path is removed.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BabyMgr.FileUploadListener;
import com.dw.btime.shopping.engine.FileCacheMgr;
import com.dw.btime.shopping.engine.FileUploaderPost;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.ImageUrlUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class LargePhotoUploadCallback implements FileUploaderPost.FileUploadListener  {
    /**
     * Kept from construction but never read here.
     */
    final LargePhotoUploadTask task;

    private final FileUploadListener listener;
    private final int uploadIndex;
    private final String localPath;


    LargePhotoUploadCallback(LargePhotoUploadTask lt,FileUploadListener l, int uIndex, String lPath){
        task = lt;
        listener = l;
        uploadIndex = uIndex;
        localPath = lPath;
    }

    @Override
    public void onFileUploadDone(LocalFileData data, FileDataRes res) {
        // Default reported when res is null.
        int rc = 107;
        FileData fileData = null;
        if(res != null) {
            rc = res.getRc();
            if(rc == 6001) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("From", "upload baby cover");
                Flurry.logEvent("Error File Upload Fail", param);
            }
            fileData = res.getFileData();
            // Any nonzero code skips the rename, so the temp file is removed by the deletion below
            // instead.
            if(rc == 0 && fileData != null) {
                String[] paths = ImageUrlUtil.getLargeImageUrl(fileData);
                if(paths != null) {
                    File srcFile = new File(data.getUploadTempPath());
                    File desFile = new File(paths[1]);
                    srcFile.renameTo(desFile);
                    FileCacheMgr.Instance().addFile(paths[1]);
                }
            }
        }
        // fileData is passed even for failure codes when the response carries it.
        if(listener != null) {
            listener.onFileUpload(rc, uploadIndex, fileData);
        }
        // A successful rename leaves nothing at this path, so this mainly cleans up after
        // failures.
        File f = new File(localPath);
        if(f.exists()){
            f.delete();
        }
    }

    @Override
    public void onFileUploadDone(LocalFileData data, int rc) {

    }

    @Override
    public void onProgress(LocalFileData data, long total, long current, float avgSpeed,
                           long remain) {

    }

    @Override
    public void onActProgress(LocalFileData data, long total, long current, float avgSpeed,
                              long remain) {

    }
}
