/*
 * Runs one upload pass for the pregnant uploader on a background thread and starts another when
 * work is still pending. onPreExecute marks the uploader busy and clears the re-upload flag. The
 * background step ensures the temp directory exists, then runs prepare, file upload, removal of
 * deleted items and full sync in that order, returning early if the uploader was stopped between
 * stages. It removes the directory when no care data is left. onPostExecute drops queued work if
 * stopped, marks the uploader idle and may restart.
 */
package unnamed;

import android.os.AsyncTask;

import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.engine.PregnantUploader;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class CareDataUploadTask extends AsyncTask<Object, Integer, Integer> {
    final PregnantUploader uploader;

    private CareDataUploadTask(PregnantUploader pregnantUploader) {
        this.uploader = pregnantUploader;
    }

    public CareDataUploadTask(PregnantUploader pregnantUploader, CareDataUploadTask ignored) {
        this(pregnantUploader);
    }

    /**
     * Every path returns 0, so callers learn the outcome from the uploader's state rather than
     * from the result.
     */
    protected Integer runInBackground(Object... params) {
        try {
            File file = new File(PregnantUploader.getTempDirPath(uploader));
            if (file.exists()) {
                // A plain file sitting at the temp path is deleted so that a directory can be
                // created in its place.
                if (file.isFile()) {
                    file.delete();
                    file.mkdirs();
                }
            } else {
                file.mkdirs();
            }
            // Each stage stops early once the upload has been canceled
            PregnantUploader.prepare(uploader);
            if (PregnantUploader.isStopped(uploader)) {
                return Integer.valueOf(0);
            }
            PregnantUploader.uploadFiles(uploader);
            if (PregnantUploader.isStopped(uploader)) {
                return Integer.valueOf(0);
            }
            PregnantUploader.removeDeleted(uploader);
            if (PregnantUploader.isStopped(uploader)) {
                return Integer.valueOf(0);
            }
            PregnantUploader.syncAll(uploader);
            // Uses the same lock that CareDataUploadListener.afterResponse holds while it reports
            // a finished record.
            synchronized (PregnantUploader.getSyncLock(uploader)) {
                if (PregnantUploader.getCareDataList(uploader) == null || PregnantUploader.getCareDataList(uploader).size() <= 0) {
                    Utils.deleteFolder(file);
                }
            }
        } catch (RuntimeException e) {
        }
        return Integer.valueOf(0);
    }

    protected void handleResult(Integer result) {
        ArrayList<PrenatalCareData> uplist = null;
        if (PregnantUploader.isStopped(uploader)) {
            synchronized (PregnantUploader.getSyncLock(uploader)) {
                if (PregnantUploader.getCareDataList(uploader) != null) {
                    // When stopped, the files of each queued record are removed, then the list is
                    // emptied and the uploader's reference to it set to null.
                    Iterator it = PregnantUploader.getCareDataList(uploader).iterator();
                    while (it.hasNext()) {
                        PregnantUploader.removeFilesOf(uploader, (PrenatalCareData) it.next());
                    }
                    PregnantUploader.getCareDataList(uploader).clear();
                    PregnantUploader.setCareDataList(uploader, uplist);
                }
            }
        }
        PregnantUploader.setUploading(uploader, false);
        // A re-upload flag set by RetryUploadRunnable while this pass was running triggers the
        // next pass here.
        if (!PregnantUploader.isStopped(uploader) && (PregnantUploader.hasWaitingCareData(uploader) || PregnantUploader.isReuploadNeeded(uploader))) {
            PregnantUploader.startUpload(uploader);
        }
    }

    @Override
    protected void onPreExecute() {
        PregnantUploader.setUploading(uploader, true);
        PregnantUploader.setReuploadNeeded(uploader, false);
    }

    @Override
    protected Integer doInBackground(Object[] objs) {
        return runInBackground(objs);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }
}
