/*
 * Receives the result of each report photo upload and posts it to the activity's UI thread as an
 * EventReportPhotoUploadRunnable. The runnable carries the result code, upload id, path and file
 * data unchanged.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.event.EventCreateReportActivity;

public class EventCreateReportUploadListener implements ForumMgr.FileUploadListener {
    final EventCreateReportActivity activity;

    public EventCreateReportUploadListener(EventCreateReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileUpload(int resultCode, int uploadId, String path, FileData fileData) {
        this.activity.runOnUiThread(new EventReportPhotoUploadRunnable(this, resultCode, uploadId, path, fileData));
    }
}
