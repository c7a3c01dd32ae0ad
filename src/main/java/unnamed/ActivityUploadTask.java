/*
 * Runs one upload pass for the activity uploader on a background thread. onPreExecute marks the
 * uploader busy and clears the pending flag. runUploadSteps then prepares the temp folder and runs
 * the steps in order: queue, files, activity submission, comments, then cancel-all. It checks for
 * cancellation after each step. finishUpload, on the UI thread, clears the uploader's state if the
 * pass was cancelled, marks the uploader idle, and starts a new pass if work arrived during this
 * one.
 */
package unnamed;

import android.os.AsyncTask;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.engine.ActivityUploader;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.util.ArrayList;

public class ActivityUploadTask extends AsyncTask {
    final ActivityUploader uploader;
    @Override
    protected Object doInBackground(Object... params) {
        return runUploadSteps(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishUpload((Integer)result);
    }

    private ActivityUploadTask(ActivityUploader uploader) {
        this.uploader = uploader;
    }

    /**
     * The second argument is ignored; the uploader starts its task through this form.
     */
    public ActivityUploadTask(ActivityUploader uploader, ActivityUploadTask ignored) {
        this(uploader);
    }

    /**
     * Clearing the pending flag here means only requests that arrive after this point set it again
     * and cause finishUpload to start a follow-up pass.
     */
    @Override
    protected void onPreExecute() {
        ActivityUploader.setUploading(uploader, true);
        ActivityUploader.setPendingUpload(uploader, false);
    };

    protected Integer runUploadSteps(Object... params) {
        try {
            String fp = ActivityUploader.tempUploadDirOf(uploader);
            // The temp path must be a directory; a plain file at that path is deleted and replaced
            // by a folder, and a missing path is created.
            File file = new File(fp);
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                    file.mkdirs();
                }
            } else {
                file.mkdirs();
            }

            ActivityUploader.prepareUploadQueue(uploader);
            // A cancelled pass returns right away and leaves temp files in place; finishUpload
            // removes the files of the uploading activities.
            if (ActivityUploader.isCanceled(uploader)) {
                return 0;
            }

            ActivityUploader.runUploadPendingFiles(uploader);
            if (ActivityUploader.isCanceled(uploader)) {
                return 0;
            }

            ActivityUploader.runSubmitActivities(uploader);
            if (ActivityUploader.isCanceled(uploader)) {
                return 0;
            }

            ActivityUploader.uploadQueuedComments(uploader);
            if (ActivityUploader.isCanceled(uploader)) {
                return 0;
            }

            ActivityUploader.runCancelAll(uploader);
            // The temp folder and the temp file list are cleared only when no activity is left in
            // the uploading list, under the lock that ActivityCreateListener also holds.
            synchronized (ActivityUploader.getLock(uploader)) {
                if (ActivityUploader.getUploadingActivities(uploader) == null ||
                        ActivityUploader.getUploadingActivities(uploader).size() <= 0) {
                    Utils.deleteFolder(file);
                    ActivityUploader.getTempFiles(uploader).clear();
                }
            }
        } catch (RuntimeException e) {
        }
        // Every path returns 0, including a caught RuntimeException; finishUpload does not use the
        // value.
        return 0;
    }

    protected void finishUpload(Integer result) {
        // After a cancel, each uploading activity's files are removed. The list is then emptied
        // and nulled, the temp files are cleared and the current activity is reset.
        if (ActivityUploader.isCanceled(uploader)) {
            synchronized (ActivityUploader.getLock(uploader)) {
                if (ActivityUploader.getUploadingActivities(uploader) != null) {
                    for (Activity acti : ActivityUploader.getUploadingActivities(uploader)) {
                        ActivityUploader.runRemoveActivityFiles(uploader, acti);
                    }
                    ActivityUploader.getUploadingActivities(uploader).clear();
                    ActivityUploader.setUploadingActivities(uploader, (ArrayList<Activity>)null);
                    ActivityUploader.getTempFiles(uploader).clear();
                    ActivityUploader.setCurrentActivity(uploader, null);
                }
            }
        }
        // The busy flag is cleared before the restart check below. A pass started there is
        // therefore recorded as a new run.
        ActivityUploader.setUploading(uploader, false);

        // start again if more work arrived while this run was busy
        if (!ActivityUploader.isCanceled(uploader) && (ActivityUploader.hasPendingUpload(uploader)
                || ActivityUploader.needsRestart(uploader))) {
            ActivityUploader.runStartSync(uploader);
        }
    }
}
