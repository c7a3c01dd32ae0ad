/*
 * Turns the progress callbacks of one file upload into running totals kept per upload id in static
 * maps on the upload runnable, then passes them on to the runnable's listener. Progress type 1
 * uses one pair of maps and type 0 the other, and each map is created on first use. Only the
 * uploaded size is written here; the total size is only read.
 */
package unnamed;

import com.dw.btime.shopping.engine.FileBodyEx;
import com.dw.btime.shopping.engine.LargeFileUploadRunnable;

import java.util.HashMap;

public class LargeFileUploadProgressListener implements FileBodyEx.ProgressListener {
    final LargeFileUploadRunnable runnable;

    public LargeFileUploadProgressListener(LargeFileUploadRunnable communaction) {
        runnable = communaction;
    }

    @Override
    public void onProgress(long position, long fileLength) {
        long uploadedSize = 0;
        long totalSize = 0;
        if (runnable.mProgressType == 1) {
            if (LargeFileUploadRunnable.mEventUploadedSize == null) {
                LargeFileUploadRunnable.mEventUploadedSize = new HashMap<>();
            }
            if (LargeFileUploadRunnable.mEventTotalFileSize == null) {
                LargeFileUploadRunnable.mEventTotalFileSize = new HashMap<>();
            }
            // Example: a stored 8192 with a scale of 0.5 gives 8192 + 2048 = 10240, cast to long
            // and stored for the next callback. An id not yet in the map counts as 0.
            uploadedSize = (long) ((LargeFileUploadRunnable.mEventUploadedSize.containsKey(runnable.mId) ? LargeFileUploadRunnable.mEventUploadedSize.get(runnable.mId) : 0L) + LargeFileUploadRunnable.getFileScale(runnable) * 4096.0F);
            LargeFileUploadRunnable.mEventUploadedSize.put(runnable.mId, uploadedSize);
            // The total stays 0 when no total has been stored for this id.
            if (LargeFileUploadRunnable.mEventTotalFileSize.containsKey(runnable.mId)) {
                totalSize = LargeFileUploadRunnable.mEventTotalFileSize.get(runnable.mId);
            }
        } else if (runnable.mProgressType == 0) {
            if (LargeFileUploadRunnable.mUploadedSize == null) {
                LargeFileUploadRunnable.mUploadedSize = new HashMap<>();
            }
            if (LargeFileUploadRunnable.mTotalFileSize == null) {
                LargeFileUploadRunnable.mTotalFileSize = new HashMap<>();
            }
            uploadedSize = (long) ((LargeFileUploadRunnable.mUploadedSize.containsKey(runnable.mId) ? LargeFileUploadRunnable.mUploadedSize.get(runnable.mId) : 0L) + LargeFileUploadRunnable.getFileScale(runnable) * 4096.0F);
            LargeFileUploadRunnable.mUploadedSize.put(runnable.mId, uploadedSize);
            if (LargeFileUploadRunnable.mTotalFileSize.containsKey(runnable.mId)) {
                totalSize = LargeFileUploadRunnable.mTotalFileSize.get(runnable.mId);
            }
        }
        // With a progress type other than 0 or 1, both sizes are still 0 when passed on.
        if (runnable.mListener != null) {
            runnable.mListener.onProgress(runnable.mLocalFile, totalSize, uploadedSize, LargeFileUploadRunnable.getFileScale(runnable), runnable.mId);
        }
    }
}
