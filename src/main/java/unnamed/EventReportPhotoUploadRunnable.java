package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.event.EventCreateReportActivity;

/**
 * Passes one upload result to the activity on the UI thread.
 */
class EventReportPhotoUploadRunnable implements Runnable {
    final EventCreateReportUploadListener listener;
    private final int requestId;
    private final int status;
    /**
     * This field holds the path argument of the upload callback, whatever its name says.
     */
    private final String userIdStr;
    private final FileData fileData;

    EventReportPhotoUploadRunnable(EventCreateReportUploadListener _listener, int _wait, int _status, String _userId, FileData fileData) {
        this.listener = _listener;
        this.requestId = _wait;
        this.status = _status;
        this.userIdStr = _userId;
        this.fileData = fileData;
    }

    @Override
    public void run() {
        EventCreateReportActivity.handlePhotoUploaded(this.listener.activity, requestId, status, userIdStr, fileData);
    }
}
