/*
 * Handles the end of a forum photo upload started by PhotoUploadRunnable. On success, it renames
 * the uploaded temp file to the large-image path given by ImageUrlUtil and registers that path
 * with the file cache. It then reports rc, position, tag and file data to the manager's listener.
 * Finally it deletes the file at filePath. The progress callbacks and the rc-only done callback do
 * nothing.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.FileCacheMgr;
import com.dw.btime.shopping.engine.FileUploaderPost;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.ImageUrlUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class PhotoUploadListener implements FileUploaderPost.FileUploadListener {

    final PhotoUploadRunnable owner;
    private final ForumMgr.FileUploadListener listener;
    private final int position;
    private final String uploadTag;
    private final String filePath;

    PhotoUploadListener(PhotoUploadRunnable owner, ForumMgr.FileUploadListener listener, int position, String uploadTag, String filePath) {
        this.owner = owner;
        this.listener = listener;
        this.position = position;
        this.uploadTag = uploadTag;
        this.filePath = filePath;
    }

    @Override
    public void onFileUploadDone(LocalFileData fileData, FileDataRes res) {
        // 107 is reported when res is null; otherwise the server's rc is passed on.
        int rc = 107;
        FileData file = null;
        if (res != null) {
            rc = res.getRc();
            // rc 6001 is logged to Flurry as an upload failure, and processing then continues as
            // for any other rc.
            if (rc == 6001) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("From", "upload image in forum");
                Flurry.logEvent("Error File Upload Fail", map);
            }
            file = res.getFileData();
            if (rc == 0 && file != null) {
                // Index 1 of the returned array is used as the new path of the temp file and as
                // the path added to the cache.
                String[] imgUrl = ImageUrlUtil.getLargeImageUrl(file);
                if (imgUrl != null) {
                    String path = fileData.getUploadTempPath();
                    File oF = new File(path);
                    File nF = new File(imgUrl[1]);
                    oF.renameTo(nF);
                    FileCacheMgr.Instance().addFile(imgUrl[1]);
                }
            }
        }
        // The listener is called on every outcome, with file null when res is null.
        if(listener != null) {
            listener.onFileUpload(rc, position, uploadTag, file);
        }
        // The file at filePath is deleted on every outcome. PhotoUploadRunnable sets the temp path
        // to filePath, so after a successful rename the file is already gone from there.
        File uf = new File(filePath);
        if (uf.exists()) {
            uf.delete();
        }
    }

    @Override
    public void onFileUploadDone(LocalFileData fileData, int rc) {
    }

    @Override
    public void onProgress(LocalFileData fileData, long completedSize,
                           long totalSize, float speed, long valid) {
        //do nothing
    }

    @Override
    public void onActProgress(LocalFileData fileData, long completedSize,
                              long totalSize, float speed, long valid) {
        //do nothing
    }
}
