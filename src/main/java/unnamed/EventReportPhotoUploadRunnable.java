/*
 * Carries one upload's result code, id, path and file data to
 * EventCreateReportActivity.handlePhotoUploaded, which runs whenever the runnable is run.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.event.EventCreateReportActivity;

/**
 * Passes one upload result to the activity on the UI thread.
 */
class EventReportPhotoUploadRunnable implements Runnable {
    final EventCreateReportUploadListener listener;
    private final int resultCode;
    private final int uploadId;
    private final String path;
    private final FileData fileData;

    /**
     * All fields are final, so each runnable reports exactly the values of the upload it was built
     * for.
     */
    EventReportPhotoUploadRunnable(EventCreateReportUploadListener _listener, int _resultCode, int _uploadId, String _path, FileData fileData) {
        this.listener = _listener;
        this.resultCode = _resultCode;
        this.uploadId = _uploadId;
        this.path = _path;
        this.fileData = fileData;
    }

    @Override
    public void run() {
        // The activity is reached through the listener that created this runnable, not held
        // directly.
        EventCreateReportActivity.handlePhotoUploaded(this.listener.activity, resultCode, uploadId, path, fileData);
    }
}
