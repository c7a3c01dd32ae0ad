/*
 * Receives the result of the avatar upload that AvatarUploadTask starts, and reports it back to
 * the UserMgr listener. When the upload finishes it works out a return code and, on success, moves
 * the uploaded temp copy to the local large-image path derived from the server's file data. It
 * then registers that path with FileCacheMgr, notifies the listener with the code, request id and
 * file data, and deletes the temp file at the stored path if it is still there. Progress callbacks
 * are ignored.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.FileCacheMgr;
import com.dw.btime.shopping.engine.FileUploaderPost;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.UserMgr;
import com.dw.btime.shopping.util.ImageUrlUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class AvatarUploadListener implements FileUploaderPost.FileUploadListener {
    private final UserMgr.FileUploadListener listener;
    private final int requestId;
    private final String tempPath;
    final AvatarUploadTask uploadTask;
    AvatarUploadListener(AvatarUploadTask uploadTask, UserMgr.FileUploadListener listener, int requestId, String tempPath) {
        this.uploadTask = uploadTask;
        this.listener = listener;
        this.requestId = requestId;
        this.tempPath = tempPath;
    }

    public void onActProgress(LocalFileData fileData, long progress, long total, float percent, long speed) {}

    @Override
    public void onFileUploadDone(LocalFileData fileData, int rc) {}

    @Override
    public void onFileUploadDone(LocalFileData fileData, FileDataRes fileDataRes) {
        // 107 is what the listener receives when no response object arrives; otherwise the
        // response's own code replaces it.
        int rc = 107;
        FileData fileData1 = null;
        if (fileDataRes != null) {
            rc = fileDataRes.getRc();
            // A 6001 code is logged as an analytics event, then still goes through the normal
            // reporting below.
            if (rc == 6001) {
                Map<String, String> hashMap = new HashMap();
                hashMap.put("From", "upload user head");
                Flurry.logEvent("Error File Upload Fail", hashMap);
            }

            fileData1 = fileDataRes.getFileData();
            if (rc == 0 && fileData1 != null) {
                String[] largeImageUrl = ImageUrlUtil.getLargeImageUrl(fileData1);
                if (largeImageUrl != null) {
                    // Element 1 of the array from ImageUrlUtil is the local path the temp file is
                    // renamed to and that the cache is told about.
                    new File(fileData.getUploadTempPath()).renameTo(new File(largeImageUrl[1]));
                    FileCacheMgr.Instance().addFile(largeImageUrl[1]);
                }
            }
        }
        // The listener is called for every outcome; fileData1 stays null when no response arrived.
        if (this.listener != null) {
            this.listener.onFileUpload(rc, this.requestId, fileData1);
        }

        // If the rename above succeeded nothing is left at this path; on the other paths the temp
        // copy is removed here.
        File tempFile = new File(this.tempPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }

    }

    @Override
    public void onProgress(LocalFileData data, long progress, long total, float percent, long speed) {
    }
}
