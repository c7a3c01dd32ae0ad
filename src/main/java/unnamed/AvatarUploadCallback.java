/*
 * Receives the result of an avatar upload and forwards it to the caller's listener. The result
 * code starts at 107 and is replaced by the response's own code when a response arrives; code 6001
 * also logs an "Error File Upload Fail" event tagged as a baby-avatar upload. On code 0 with file
 * data, the uploaded temp file is renamed to a path from ImageUrlUtil.getLargeImageUrl, and that
 * path is registered with FileCacheMgr. The listener then gets the code, index and file data, and
 * any file left at the local path is deleted.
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

class AvatarUploadCallback implements FileUploaderPost.FileUploadListener  {
    /**
     * Stored at construction but not read anywhere in this class.
     */
    final AvatarPhotoUploadTask task;

    private final FileUploadListener listener;
    private final int uploadIndex;
    private final String localPath;


    AvatarUploadCallback(AvatarPhotoUploadTask at,FileUploadListener l, int uIndex, String lPath){
        task = at;
        listener = l;
        uploadIndex = uIndex;
        localPath = lPath;
    }


    @Override
    public void onFileUploadDone(LocalFileData data, FileDataRes res) {
        // 107 is what the listener receives when res is null.
        int rc = 107;
        FileData fileData = null;
        if(res != null) {
            rc = res.getRc();
            if(rc == 6001) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("From", "upload baby avatar");
                Flurry.logEvent("Error File Upload Fail", param);
            }
            fileData = res.getFileData();
            // The file is renamed only for code 0 with file data; any other code leaves the temp
            // file for the deletion below.
            if(rc == 0 && fileData != null) {
                String[] paths = ImageUrlUtil.getLargeImageUrl(fileData);
                if(paths != null) {
                    File srcFile = new File(data.getUploadTempPath());
                    // Only index 1 of the returned array is used, both as the rename target and as
                    // the path added to FileCacheMgr.
                    File desFile = new File(paths[1]);
                    srcFile.renameTo(desFile);
                    FileCacheMgr.Instance().addFile(paths[1]);
                }
            }
        }
        // fileData can be non-null even when rc is not 0, since it is read from any non-null
        // response.
        if(listener != null) {
            listener.onFileUpload(rc, uploadIndex, fileData);
        }
        // The temp path was set to this same localPath by the task, so after a successful rename
        // nothing remains here; the delete matters for the other cases.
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
