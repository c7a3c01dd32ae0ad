/*
 * Receives the result of one photo upload started by EventPhotoUploadTask and reports it to the
 * forum listener, together with the caller's index and key. Only the overload that takes the
 * server response does any work; the progress callbacks and the done callback that takes an int
 * code are empty. On success, the uploaded temp file is renamed to a large-image path and
 * registered with FileCacheMgr. Afterwards, any file still at tempPath is deleted.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.engine.FileCacheMgr;
import com.dw.btime.shopping.engine.FileUploaderPost;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.ImageUrlUtil;

import java.io.File;

class EventPhotoUploadListener implements FileUploaderPost.FileUploadListener {
    final EventPhotoUploadTask owner;
    private final ForumMgr.FileUploadListener listener;
    private final String tempPath;
    private final int uploadIndex;
    private final String uploadKey;

    EventPhotoUploadListener(EventPhotoUploadTask eventPhotoUploadTask, ForumMgr.FileUploadListener listener, int uploadIndex, String uploadKey, String tempPath) {
        this.owner = eventPhotoUploadTask;
        this.listener = listener;
        this.uploadIndex = uploadIndex;
        this.uploadKey = uploadKey;
        this.tempPath = tempPath;
    }

    @Override
    public void onProgress(LocalFileData data, long cur, long total, float percent, long speed) {
    }

    @Override
    public void onActProgress(LocalFileData data, long cur, long total, float percent, long speed) {
    }

    @Override
    public void onFileUploadDone(LocalFileData fileData, int ret) {
    }

    @Override
    public void onFileUploadDone(LocalFileData fileData, FileDataRes resData) {
        // The listener receives 107 when the server sent no response at all; otherwise it receives
        // the response's rc, even when that rc is nonzero.
        int ret = 107;
        FileData fileData1 = null;
        if (resData != null) {
            ret = resData.getRc();
            fileData1 = resData.getFileData();
            if (ret == 0 && fileData1 != null) {
                // Index 1 of the returned array is the path the uploaded file is moved to. A null
                // array leaves the file in place, and the delete below removes it.
                String[] path = ImageUrlUtil.getLargeImageUrl(fileData1);
                if (path != null) {
                    new File(fileData.getUploadTempPath()).renameTo(new File(path[1]));
                    FileCacheMgr.Instance().addFile(path[1]);
                }
            }
        }
        if (this.listener != null) {
            this.listener.onFileUpload(ret, this.uploadIndex, this.uploadKey, fileData1);
        }
        // EventPhotoUploadTask sets the upload temp path to this same tempPath, so after a
        // successful rename nothing is left here to delete.
        File file = new File(this.tempPath);
        if (file.exists()) {
            file.delete();
        }
    }
}
