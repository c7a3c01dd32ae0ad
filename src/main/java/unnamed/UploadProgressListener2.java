/*
 * Progress callback for a FileUploaderPost.FileUploadRunnable that keeps running byte counts in
 * static maps shared by all runnables and forwards them to the runnable's listener. The
 * transferred and total arguments are ignored; each call instead adds a scaled chunk to the count
 * kept for the runnable's id. Progress type 1 uses the event maps keyed by mId; type 0 uses the
 * general maps keyed by mId plus the act maps keyed by mActId; any other type leaves every value
 * at 0. Totals are only read here, never written.
 */
package unnamed;

import com.dw.btime.shopping.engine.FileBodyEx;
import com.dw.btime.shopping.engine.FileUploaderPost;

import java.util.HashMap;

public class UploadProgressListener2 implements FileBodyEx.ProgressListener {
    final FileUploaderPost.FileUploadRunnable owner;

    public UploadProgressListener2(FileUploaderPost.FileUploadRunnable owner) {
        this.owner = owner;
    }

    // Each callback adds one 4096-byte chunk, weighted by the runnable's scale.
    public void onProgress(long transferred, long total) {
        long uploadedSize = 0L;
        long totalFileSize = 0;
        long actUploadedSize = 0L;
        long actTotalFileSize = 0L;

        if (owner.mProgressType == 1) {
            // Null maps are created on demand; a totals map created this way stays empty, so the
            // total reported is 0 until other code puts one in.
            if (FileUploaderPost.FileUploadRunnable.mEventUploadedSize == null) {
                FileUploaderPost.FileUploadRunnable.mEventUploadedSize = new HashMap();
            }
            if (FileUploaderPost.FileUploadRunnable.mEventTotalFileSize == null) {
                FileUploaderPost.FileUploadRunnable.mEventTotalFileSize = new HashMap();
            }

            // An id with no entry yet starts from 0.
            long currentUploaded = FileUploaderPost.FileUploadRunnable.mEventUploadedSize.containsKey(owner.mId)
                    ? FileUploaderPost.FileUploadRunnable.mEventUploadedSize.get(owner.mId)
                    : 0L;

            // Worked example: with 8192 already counted and a scale of 0.5, the new count is 8192
            // + 4096 × 0.5 = 10240; the cast to long drops any fraction, so from 8192 a scale of
            // 0.3 gives 9420, adding 1228 rather than 1228.8.
            uploadedSize = (long) (currentUploaded + (4096.0F
                    * FileUploaderPost.FileUploadRunnable.getFileScale(owner)));

            FileUploaderPost.FileUploadRunnable.mEventUploadedSize.put(owner.mId, uploadedSize);

            // Without a stored total the reported total stays 0.
            if (FileUploaderPost.FileUploadRunnable.mEventTotalFileSize.containsKey(owner.mId)) {
                totalFileSize = FileUploaderPost.FileUploadRunnable.mEventTotalFileSize.get(owner.mId);
            }
        } else if (owner.mProgressType == 0) {

            if (FileUploaderPost.FileUploadRunnable.mUploadedSize == null) {
                FileUploaderPost.FileUploadRunnable.mUploadedSize = new HashMap();
            }
            if (FileUploaderPost.FileUploadRunnable.mTotalFileSize == null) {
                FileUploaderPost.FileUploadRunnable.mTotalFileSize = new HashMap();
            }

            long currentUploaded = FileUploaderPost.FileUploadRunnable.mUploadedSize.containsKey(owner.mId)
                    ? FileUploaderPost.FileUploadRunnable.mUploadedSize.get(owner.mId)
                    : 0L;

            uploadedSize = (long) (currentUploaded + (4096.0F
                    * FileUploaderPost.FileUploadRunnable.getFileScale(owner)));

            FileUploaderPost.FileUploadRunnable.mUploadedSize.put(owner.mId, uploadedSize);

            if (FileUploaderPost.FileUploadRunnable.mTotalFileSize.containsKey(owner.mId)) {
                totalFileSize = FileUploaderPost.FileUploadRunnable.mTotalFileSize.get(owner.mId);
            }

            if (FileUploaderPost.FileUploadRunnable.mActUploadedSize == null) {
                FileUploaderPost.FileUploadRunnable.mActUploadedSize = new HashMap();
            }
            if (FileUploaderPost.FileUploadRunnable.mActTotalFileSize == null) {
                FileUploaderPost.FileUploadRunnable.mActTotalFileSize = new HashMap();
            }

            // The act count is kept separately under mActId, so runnables sharing one act id add
            // into the same count.
            long currentActUploaded = FileUploaderPost.FileUploadRunnable.mActUploadedSize.containsKey(owner.mActId)
                    ? FileUploaderPost.FileUploadRunnable.mActUploadedSize.get(owner.mActId)
                    : 0L;

            actUploadedSize = (long) (currentActUploaded + (4096.0F
                    * FileUploaderPost.FileUploadRunnable.getFileScale(owner)));

            FileUploaderPost.FileUploadRunnable.mActUploadedSize.put(owner.mActId, actUploadedSize);

            if (FileUploaderPost.FileUploadRunnable.mActTotalFileSize.containsKey(owner.mActId)) {
                actTotalFileSize = FileUploaderPost.FileUploadRunnable.mActTotalFileSize.get(owner.mActId);
            }
        }


        // When a listener is set, both callbacks fire for every type; for type 1 the act values
        // passed are 0, since only type 0 fills them.
        if (owner.mListener != null) {
            owner.mListener.onProgress(owner.mLocalFile,
                    totalFileSize,
                    uploadedSize,
                    FileUploaderPost.FileUploadRunnable.getFileScale(owner),
                    owner.mId);
            owner.mListener.onActProgress(owner.mLocalFile,
                    actTotalFileSize,
                    actUploadedSize,
                    FileUploaderPost.FileUploadRunnable.getFileScale(owner),
                    owner.mActId);
        }
    }
}
