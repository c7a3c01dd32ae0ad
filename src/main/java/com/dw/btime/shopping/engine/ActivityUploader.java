/*
 * Queues activities that were created or edited on the device, uploads each activity's attached
 * files through FileUploaderPost, and then posts the finished activity to the server. start() sets
 * running and launches an ActivityUploadTask. That task and the handler and runnable classes from
 * another package drive the steps through the static accessors: prepareUploadQueue reloads and
 * prepares the queue, uploadPendingFiles feeds files to the uploader, the onFileUploadDone
 * callback records each result and posts a resume runnable, and submitActivities posts activities
 * whose files are all finished to /acti/new or /acti/update. Queue state lives in the activities
 * and uploadingActivities lists, guarded by lock. Progress is tracked through the
 * LocalObjectStatus codes stored on each activity and on each of its items, and user-facing
 * notices go out through the handler.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.NewActivityRes;
import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.dao.ActivityDao;
import com.dw.btime.shopping.engine.dao.BlockUploadDBAdapter;
import com.dw.btime.shopping.engine.dao.CloudFileDao;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityCreateListener;
import unnamed.ActivityUploadFailRunnable;
import unnamed.ActivityUploadProgressRunnable;
import unnamed.ActivityUploadResponse;
import unnamed.ActivityUploadResumeRunnable;
import unnamed.ActivityUploadStatusRunnable;
import unnamed.ActivityUploadTask;
import unnamed.LocalItemResetThread;
import unnamed.UploaderHandler;

public class ActivityUploader implements FileUploaderPost.FileUploadListener {
    /**
     * Monitor that the methods here hold while they change activities or uploadingActivities; the
     * helper classes reach the same monitor through getLock.
     */
    private Object lock = null;
    private FileUploaderPost fileUploader;
    /**
     * Activities still being worked on. The list is loaded from ActivityDao by
     * restoreLocalActivities and may be null until then. Entries leave it when they are submitted,
     * canceled, taken for editing, or when a failed activity has no files left in flight.
     */
    private ArrayList<Activity> activities;
    /**
     * Activities whose files are being uploaded or whose post to the server is outstanding. The
     * list is created lazily, so it can be null, and readers check for that.
     */
    private ArrayList<Activity> uploadingActivities;
    /**
     * Set by start() and reset by restoreLocalActivities once it has read the database, so each
     * start triggers exactly one reload.
     */
    private volatile boolean running = false;
    /**
     * Set by stop() and cleared by start(); isCanceled and isStopped both read this same flag.
     */
    private volatile boolean stopped = false;
    /**
     * While this is true, startSync launches no task.
     */
    private boolean syncDisabled = false;
    private boolean deferred = false;
    // state of the running upload task (ActivityUploadTask)
    private volatile boolean uploading = false;
    private volatile boolean pendingUpload = false;
    private final ArrayList<String> tempFiles = new ArrayList<String>();
    private Activity currentActivity;

    /**
     * Limit shared by the activity-level retryCount and each file's uploadRetries. A count of 3
     * may still retry (3 < 4); a count of 4 may not.
     */
    public static final int ACTIVITY_RETRY_COUNT = 4;
    public static final String MSG_ACTIVITY_UPLOAD = "MSG.ACTIVITY.UPLOAD";
    public static final String MSG_ACTIVITY_UPLOAD_PROGRESS = "MSG.ACTIVITY.UPLOAD.PROGRESS";
    public static final String MSG_ACTIVITY_UPLOAD_PROGRESS_PRE_ACT = "MSG.ACTIVITY.UPLOAD.PROGRESS.PRE.ACT";
    public static final String MSG_ACTIVITY_UPLOAD_FILE_NOT_EXIST = "MSG.ACTIVITY.UPLOAD.FILE.NOT.EXIST";
    public static final String MSG_ACTIVITY_UPLOAD_CREATE_TEMP_FAIL = "MSG.ACTIVITY.UPLOAD.CREATE.TEMP.FAIL";
    public static final int EDIT_TYPE = 10000;
    public static final int CANCEL_FAIL_NOTI = 1;
    private Context context;

    /**
     * Every status, progress, failure and resume message is posted through this handler, which is
     * built around this uploader.
     */
    private Handler handler = new UploaderHandler(this);

    /**
     * Integer codes stored in the local field of both Activity and ActivityItem. Items move from
     * WAITING, through COPYING for type 0, to CREATING while the file is in flight, and then to
     * DONE, FAILED or ERROR. Activities move from WAITING to CREATING, or use EDIT for edits;
     * CANCEL marks them for removal by cancelAll.
     */
    public static class LocalObjectStatus {
        public static final int DONE = 0;
        public static final int WAITING = 1;
        public static final int CREATING = 2;
        public static final int FAILED = 3;
        public static final int CANCEL = 4;
        public static final int EDIT = 5;
        public static final int EDITING = 6;
        public static final int COPYING = 7;
        public static final int ERROR = -3;
        public static final int DONE_LAST_RUN = -1;
        public static final int DONE_LAST = -2;
    }

    /**
     * Static accessors like this one give the task, handler and runnable classes, which live in
     * another package, access to private state; they do no locking of their own.
     */
    public static void setActivities(ActivityUploader uploader, ArrayList<Activity> activities) {
        uploader.activities = activities;
    }

    public static ArrayList<Activity> getActivities(ActivityUploader uploader) {
        return uploader.activities;
    }

    public static void setUploadingActivities(ActivityUploader uploader, ArrayList<Activity> uploadingActivities) {
        uploader.uploadingActivities = uploadingActivities;
    }

    public static ArrayList<Activity> getUploadingActivities(ActivityUploader uploader) {
        return uploader.uploadingActivities;
    }

    public static Context getContext(ActivityUploader uploader) {
        return uploader.context;
    }

    /**
     * The block-upload database adapter is initialized with the engine's context, not with the
     * context passed in, which is the one kept for network checks and uploads.
     */
    public ActivityUploader(Context context) {
        this.context = context;
        BlockUploadDBAdapter.Instance(BTEngine.singleton().getContext());
        fileUploader = new FileUploaderPost();
        lock = new Object();
    }

    public static Object getLock(ActivityUploader uploader) {
        return uploader.lock;
    }

    public static boolean isRunning(ActivityUploader uploader) {
        return uploader.running;
    }

    public static boolean isStopped(ActivityUploader uploader) {
        return uploader.stopped;
    }

    public static void setSyncDisabled(ActivityUploader uploader, boolean syncDisabled) {
        uploader.syncDisabled = syncDisabled;
    }

    public static boolean isSyncDisabled(ActivityUploader uploader) {
        return uploader.syncDisabled;
    }

    public static void setDeferred(ActivityUploader uploader, boolean deferred) {
        uploader.deferred = deferred;
    }

    public static boolean isDeferred(ActivityUploader uploader) {
        return uploader.deferred;
    }

    /** True while an upload task runs; requests that arrive meanwhile only set the pending flag. */
    public static boolean isUploading(ActivityUploader uploader) {
        return uploader.uploading;
    }

    public static void setUploading(ActivityUploader uploader, boolean uploading) {
        uploader.uploading = uploading;
    }

    public static boolean hasPendingUpload(ActivityUploader uploader) {
        return uploader.pendingUpload;
    }

    public static void setPendingUpload(ActivityUploader uploader, boolean pending) {
        uploader.pendingUpload = pending;
    }

    /** True once stop() was called: the running task ends at its next step. */
    public static boolean isCanceled(ActivityUploader uploader) {
        return uploader.stopped;
    }

    /**
     * A run was asked for while sync was disabled (deferred) and sync is allowed again: the task
     * starts once more, clearing the request.
     */
    public static boolean needsRestart(ActivityUploader uploader) {
        // This is a read-and-clear check: after it returns true once, it returns false until
        // something sets deferred again.
        if (uploader.deferred && !uploader.syncDisabled) {
            uploader.deferred = false;
            return true;
        }
        return false;
    }

    /** Temp files of the running task, dropped with its temp folder. */
    public static ArrayList<String> getTempFiles(ActivityUploader uploader) {
        return uploader.tempFiles;
    }

    public static void setCurrentActivity(ActivityUploader uploader, Activity activity) {
        uploader.currentActivity = activity;
    }

    /** First step of a run: local activities are read back and their photos copied for upload. */
    public static void prepareUploadQueue(ActivityUploader uploader) {
        // The restore must come first, because the copy pass walks activities, which the restore
        // may have just loaded from the database.
        uploader.restoreLocalActivities();
        uploader.copyPendingPhotos();
    }

    /** Comments and likes made offline on uploaded activities are sent once those exist. */
    public static void uploadQueuedComments(ActivityUploader uploader) {
        ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
        // If the engine has no activity manager yet, the queued comments simply stay where they
        // are.
        if (mgr != null) {
            mgr.startUploadLocalComment();
        }
    }

    public void deleteActivity(Activity activity) {
        // A queued activity is only marked CANCEL and left in place; cancelAll later removes it
        // and withdraws its in-flight files. Only an activity that is not queued has its local
        // items' temp files deleted here. Matching is done by actid value.
        synchronized (lock) {
            if (activities != null) {
                for (Activity act : activities) {
                    if (act != null && act.getActid().longValue() == activity.getActid().longValue()) {
                        act.setLocal(LocalObjectStatus.CANCEL);
                        return;
                    }
                }
            }
        }
        List<ActivityItem> items = activity.getItemList();
        if (items != null && items.size() > 0) {
            Gson gson = GsonUtil.createGson();
            for(ActivityItem item : items) {
                if (item != null && ActivityMgr.isLocal(item)) {
                    LocalFileData data = null;
                    // If the item data does not parse, data stays null and is still passed to
                    // deleteTempFile.
                    try {
                        data = gson.fromJson(item.getData(), LocalFileData.class);
                    } catch (Exception e) {
                    }
                    LargeFileUploadRunnable.deleteTempFile(data);
                }
            }
        }
    }

    public void start() {
        running = true;
        stopped = false;
        startSync();
    }

    public void switchNetworkType() {
        fileUploader.switchNetworkType();
    }

    public void stop() {
        // This only raises the flag; the running task notices it through isCanceled and ends at
        // its next step.
        stopped = true;
    }

    /**
     * Returns 0 on success, 108 when the stored activity's status is 2 (the CREATING value), and
     * 102 when the actid is found neither in the queue nor in the database. A queued activity has
     * its in-flight files withdrawn, leaves both lists, and is saved as EDITING, which
     * restoreLocalActivities accepts for a later reload.
     */
    public int requestEditLocalActivity(long actid) {
        synchronized (lock) {
            if (activities != null) {
                for (Activity activity : activities) {
                    if (activity != null && activity.getActid().longValue() == actid) {
                        removeActivityFiles(activity);
                        // Removing from the list inside the for-each is only safe because the
                        // method returns right after, before the iterator advances.
                        activities.remove(activity);
                        if (uploadingActivities != null) {
                            uploadingActivities.remove(activity);
                        }
                        activity.setLocal(LocalObjectStatus.EDITING);
                        ActivityDao.Instance().update(activity);
                        return 0;
                    }
                }
            }
            // The activity is not in the queue, so only its stored copy is changed.
            Activity a2 = ActivityDao.Instance().queryActivity(actid);
            if (a2 != null) {
                if (a2.getLocal() != null && a2.getLocal().intValue() == 2) {
                    return 108;
                }
                a2.setLocal(LocalObjectStatus.EDITING);
                ActivityDao.Instance().update(a2);
                return 0;
            }
            return 102;
        }
    }

    public static void runStartSync(ActivityUploader uploader) {
        uploader.startSync();
    }

    private void startSync() {
        if (!syncDisabled) {
            // Only Error is caught here; an exception thrown while starting the task reaches the
            // caller.
            try {
                new ActivityUploadTask(this, null).execute(0);
            } catch (Error ignored) {
                ignored.printStackTrace();
            }
        }
    }
    public void resetFileSize(long offset, int type) {
        // Resets the shared counter for this type to a total of offset, with aid 0 and nothing
        // uploaded. The size methods below all delegate to static counters in FileUploadRunnable
        // that are keyed by aid and type.
        FileUploaderPost.FileUploadRunnable.setFileSize(0, 0, offset, type);
    }
    public void clearFileSize(int type){
        FileUploaderPost.FileUploadRunnable.clearFileSize(type);
    }
    public long getTotalFileSize(long aid, int type) {
        return FileUploaderPost.FileUploadRunnable.getTotalFileSize(aid, type);
    }

    public long getUploadedFileSize(long aid, int type) {
        return FileUploaderPost.FileUploadRunnable.getUploadedSize(aid, type);
    }


    public void setTotalFileSize(long aid, long uploaded, long total, int type) {
        FileUploaderPost.FileUploadRunnable.setFileSize(aid, uploaded, total, type);
    }

    public static void runCancelAll(ActivityUploader uploader) {
        uploader.cancelAll();
    }

    private void cancelAll() {
        synchronized (lock) {
            if (activities != null) {
                // The search restarts from the front after each removal, so the list is never
                // changed while it is being iterated. The loop ends once no CANCEL entry is left,
                // because each pass removes the entry it found.
                for (Activity a = findCanceledActivity(); a != null; a = findCanceledActivity()) {
                    removeActivityFiles(a);
                    activities.remove(a);
                    if (uploadingActivities != null) {
                        uploadingActivities.remove(a);
                    }
                }
            }
        }
    }

    public static void runRemoveActivityFiles(ActivityUploader uploader, Activity activity) {
        uploader.removeActivityFiles(activity);
    }

    /**
     * Withdraws from the uploader only the items in CREATING, which are the ones handed to it.
     * Each item's actid and index are filled in just as nextFileToUpload filled them, so the data
     * matches what was passed to addFile.
     */
    private void removeActivityFiles(Activity activity) {
        Gson gson = GsonUtil.createGson();
        List<ActivityItem> items = activity.getItemList();
        if (items != null && items.size() > 0) {
            for (ActivityItem item : items) {
                if (item != null) {
                    if (item.getLocal() != null && item.getLocal() == LocalObjectStatus.CREATING) {
                        LocalFileData data = null;
                        try {
                            data = gson.fromJson(item.getData(), LocalFileData.class);
                        } catch (Exception ignored) {
                        }
                        if (data != null) {
                            data.setActid(activity.getActid());
                            data.setItemIndex(items.indexOf(item));
                            fileUploader.removeFile(data);
                        }
                    }
                }
            }
        }
    }

    private Activity findCanceledActivity() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (activity != null && activity.getLocal() != null && activity.getLocal() == LocalObjectStatus.CANCEL) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static void runRestoreLocalActivities(ActivityUploader uploader) {
        uploader.restoreLocalActivities();
    }

    /**
     * Runs only while running is set, and then clears it. If the queue already has entries,
     * database activities that are not yet queued or uploading are merged in. Otherwise the queue
     * is replaced by the database list. In both cases, FAILED, EDITING or CREATING activities that
     * are out of retries are left out, and FAILED ones are reset to WAITING.
     */
    private void restoreLocalActivities() {
        Activity activity;
        synchronized (lock) {
            if (activities != null && activities.size() > 0) {
                if (running) {
                    ArrayList<Activity> doneActivities = ActivityDao.Instance().queryLocalActivityList();
                    if (doneActivities != null) {
                        // The list is walked backwards and each entry is inserted at index 0, so
                        // the database order is kept at the front. For example, a database list
                        // [A,B,C] inserts C, then B, then A, giving [A,B,C,...existing].
                        for (int i = doneActivities.size() - 1; i >= 0; i--) {
                            activity = doneActivities.get(i);
                            if (activity != null && activity.getLocal() != null) {
                                if (activity.getLocal() == LocalObjectStatus.FAILED || activity.getLocal() == LocalObjectStatus.EDITING || activity.getLocal() == LocalObjectStatus.CREATING) {
                                    // EDITING and CREATING activities keep their status; only
                                    // FAILED ones go back to WAITING, so that nextFileToUpload
                                    // starts them again.
                                    if (!canRetry(activity)) {
                                        continue;
                                    }
                                    if (activity.getLocal() == LocalObjectStatus.FAILED) {
                                        activity.setLocal(LocalObjectStatus.WAITING);
                                    }
                                }
                                Activity a2 = findActivity(activity.getActid().longValue());
                                if (a2 == null) {
                                    a2 = findUploadingActivity(activity.getActid().longValue());
                                }
                                if (a2 == null) {
                                    List<ActivityItem> aItems = activity.getItemList();
                                    if (aItems != null) {
                                        for (ActivityItem ai : aItems) {
                                            if (ai != null) {
                                                Integer local = ai.getLocal();
                                                // Items that are DONE, ERROR or have no type are
                                                // left alone. Types 6 and 7 are marked DONE without
                                                // any upload. Other items that have a status other
                                                // than WAITING go back to WAITING if canRetryItem
                                                // allows it, and items with a null status are not
                                                // touched.
                                                if ((local != null && local == LocalObjectStatus.DONE) || (local != null && local == LocalObjectStatus.ERROR) || ai.getType() == null) {
                                                    continue;
                                                }
                                                if (ai.getType() == 6 || ai.getType() == 7) {
                                                    ai.setLocal(LocalObjectStatus.DONE);
                                                }else if (local != null && local != LocalObjectStatus.WAITING && canRetryItem(ai)) {
                                                    ai.setLocal(LocalObjectStatus.WAITING);
                                                }
                                            }
                                        } //end for aItems;
                                    }
                                    activities.add(0, activity);
                                }
                            }
                        } //end for doneActivities;
                    }
                    running = false;
                }
            } else {
                if (running) {
                    activities = ActivityDao.Instance().queryLocalActivityList();
                    if (activities != null && activities.size() > 0) {
                        // Walking backwards lets remove(i) drop an entry without shifting the
                        // indexes that are still to be visited.
                        for (int i = activities.size() - 1; i >= 0; i--) {
                            activity = activities.get(i);
                            if (activity != null && activity.getLocal() != null) {
                                if (activity.getLocal() == LocalObjectStatus.FAILED || activity.getLocal() == LocalObjectStatus.EDITING || activity.getLocal() == LocalObjectStatus.CREATING) {
                                    if (!canRetry(activity)) {
                                        activities.remove(i);
                                        continue;
                                    }
                                    if (activity.getLocal() == LocalObjectStatus.FAILED) {
                                        activity.setLocal(LocalObjectStatus.WAITING);
                                    }
                                }
                                List<ActivityItem> aItems = activity.getItemList();
                                if (aItems != null) {
                                    for (ActivityItem ai : aItems) {
                                        if (ai != null) {
                                            Integer local = ai.getLocal();
                                            if ((local != null && local == LocalObjectStatus.DONE) || (local != null && local == LocalObjectStatus.ERROR) || ai.getType() == null) {
                                                continue;
                                            }
                                            if (ai.getType() == 6 || ai.getType() == 7) {
                                                ai.setLocal(LocalObjectStatus.DONE);
                                            }else if (local != null && local != LocalObjectStatus.WAITING && canRetryItem(ai)) {
                                                ai.setLocal(LocalObjectStatus.WAITING);
                                            }
                                        }
                                    } //end for aItems;
                                }
                            }
                        } //end for activities
                    }
                    running = false;
                }
            }
        }
    }

    private boolean canRetry(Activity activity) {
        // A null retryCount counts as 0. An activity also fails this check if any one of its
        // uploadable files is out of retries.
        return activity != null && (activity != null && (activity.getRetryCount() != null ? activity.getRetryCount() : 0) < ACTIVITY_RETRY_COUNT)
                && canUploadItems(activity.getItemList());
    }

    /**
     * Only local items of type 0, 1 or 2 can block. The result is false at the first such item
     * that can no longer retry, and true for a null or empty list.
     */
    private boolean canUploadItems(List<ActivityItem> items) {
        if(items != null){
            for (ActivityItem fi : items) {
                if (fi != null && ActivityMgr.isLocal(fi) && (fi.getType() != null && (fi.getType() == 2 || fi.getType() == 0 || fi.getType() == 1)) && !canRetryItem(fi)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean canRetryItem(ActivityItem item) {
        // Only local items of type 0, 1 or 2 are retryable at all; for any other item this returns
        // false.
        boolean ret = (item != null && ActivityMgr.isLocal(item) && (item.getType() != null && (item.getType() == 2 || item.getType() == 0 || item.getType() == 1)));
        if (!ret) {
            return false;
        }
        int retries = 0;
        LocalFileData data = null;
        Gson gson = GsonUtil.createGson();
        try {
            // Data that does not parse, or that lacks uploadRetries, counts as 0 retries, so such
            // an item may still retry.
            data = gson.fromJson(item.getData(), LocalFileData.class);
        } catch (Exception ignored) {
        }
        if (data != null && data.getUploadRetries() != null) {
            retries = data.getUploadRetries();
        }
        ret = (retries < ACTIVITY_RETRY_COUNT);
        return ret;
    }

    public static void runCopyPendingPhotos(ActivityUploader uploader) {
        uploader.copyPendingPhotos();
    }

    /**
     * A type 0 item is marked COPYING before its file is copied, and nextFileToUpload picks a type
     * 0 item only while it is COPYING. A type 0 item therefore gets uploaded only after this pass
     * has handled it.
     */
    private void copyPendingPhotos() {
        synchronized (lock) {
            for (Activity activity : activities) {
                if (activity != null) {
                    List<ActivityItem> aItems = activity.getItemList();
                    if (aItems != null) {
                        for (ActivityItem ai : aItems) {
                            if (ai != null) {
                                Integer local = ai.getLocal();
                                if (local != null && local == LocalObjectStatus.WAITING
                                        && ai.getType() != null && ai.getType() == 0) {
                                    ai.setLocal(LocalObjectStatus.COPYING);
                                    copyItemFile(ai);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static void runCopyItemFile(ActivityUploader uploader, ActivityItem item) {
        uploader.copyItemFile(item);
    }

    private void copyItemFile(ActivityItem item) {
        if (item != null && item.getType() != null && item.getType() == 0 && ActivityMgr.isLocal(item)) {
            Gson gson = GsonUtil.createGson();
            LocalFileData data = null;
            try {
                data = gson.fromJson(item.getData(), LocalFileData.class);
            } catch (Exception ignored) {
            }
            Utils.copyFile(data);
        }
    }

    public void copyPhotoIfNeed(){
        // The reset work runs on a new thread, so this call returns at once.
        LocalItemResetThread resetThread = new LocalItemResetThread(this);
        resetThread.start();
    }

    public static void runUploadPendingFiles(ActivityUploader uploader) {
        uploader.uploadPendingFiles();
    }

    private void uploadPendingFiles() {
        // Data is drawn only while the uploader reports room, because nextFileToUpload has already
        // moved the item to CREATING and counted a retry by the time it returns.
        if (!fileUploader.isTaskFull()) {
            LocalFileData data = nextFileToUpload();
            while (data != null) {
                uploadFile(data);
                if (fileUploader.isTaskFull()) {
                    return;
                }
                data = nextFileToUpload();
            }
        }
    }

    private void uploadFile(LocalFileData data) {
        // Uploads a working copy of the file, never the source itself. A missing or empty path
        // marks the item ERROR, and such items are stripped before the activity is posted.
        String sourcePath = data.getExistFilePath();
        if (sourcePath == null || sourcePath.equals("")) {
            markItemInvalid(data);
            return;
        }
        File sFile = new File(sourcePath);
        if (!sFile.exists()) {
            markItemInvalid(data);
            return;
        }

        String tempDir = getTempUploadDir();
        String fileType = Utils.getFileType(sourcePath);
        File srcFile = new File(sourcePath);
        File tFile = null;
        try {
            // createTempFile throws if the tmp_upload folder is missing; that case leaves tFile
            // null and takes the failure path below, reported as a missing file.
            tFile = File.createTempFile("tmp", fileType, new File(tempDir));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (tFile == null) {
            Activity a = findActivity(data.getActid());
            if (a != null) {
                markItemFailed(data, false);
                postActivityNotification(a, false, false);
                postActivityUpdate(a, true);
            }
        } else {
            if (tFile.exists()) {
                // createTempFile has already created an empty file; deleting it keeps only the
                // reserved name for the copy step to write to.
                tFile.delete();
            }
            // media type 1 is a photo; photos other than GIFs are re-encoded
            if(Utils.getMediaType(data.getFilePath()) == 1 && !Utils.isGIF(data.getFilePath())){
                boolean copySuccess = false;
                try {
                    // Re-encodes within the size and width limits from Utils, at JPEG-style
                    // quality 85.
                    copySuccess = Utils.copyPhoto(sourcePath, tFile.getAbsolutePath(), Utils.getMaxPhotoSize(), Utils.getMaxPhotoWidth(), 85 /*quality*/);
                } catch (OutOfMemoryException e) {
                    e.printStackTrace();
                }
                // A failed copy is reported with fileNotExist false, unlike the temp-file and
                // empty-copy failures, which report true.
                if (!copySuccess) {
                    Activity a = findActivity(data.getActid());
                    if (a != null) {
                        markItemFailed(data, false);
                        postActivityNotification(a, false, false);
                        postActivityUpdate(a, false);
                    }
                    return;
                }
            }else if (!Utils.copyFile(new File(sourcePath), tFile)) {
                Activity a = findActivity(data.getActid());
                if (a != null) {
                    markItemFailed(data, false);
                    postActivityNotification(a, false, false);
                    postActivityUpdate(a, false);
                }
                return;
            }
            // An empty copy is treated like a missing file.
            if (tFile != null && tFile.length() > 0) {
                // Ratio of the source size to the copy size, which the uploader uses to scale
                // progress. For example, a 4,000,000-byte photo re-encoded to 1,000,000 bytes
                // gives 4.0; a plain copy gives 1.0.
                float ratio = 0.0f;
                if (srcFile != null) {
                    ratio = (float) srcFile.length() / tFile.length();
                }
                data.setUploadTempPath(tFile.getAbsolutePath());
                long bid = 0;
                long actid;
                // Data without an actid is uploaded with bid and actid 0 and is not added to
                // uploadingActivities.
                if (data.getActid() != null) {
                    actid = data.getActid();
                    Activity a = findActivity(data.getActid());
                    if (a != null && a.getBID() != null) {
                        bid = a.getBID();
                    }
                    // while its files are in flight the activity counts as uploading, so the
                    // task's end keeps the temp folder that holds this copy
                    synchronized (lock) {
                        if (a != null) {
                            if (uploadingActivities == null) {
                                uploadingActivities = new ArrayList<>();
                            }
                            if (!uploadingActivities.contains(a)) {
                                uploadingActivities.add(a);
                            }
                        }
                    }
                } else {
                    actid = 0;
                }
                fileUploader.addFile(context, data, this, ratio, bid, actid, 0);
            } else {
                Activity a = findActivity(data.getActid());
                if (a != null) {
                    markItemFailed(data, false);
                    postActivityNotification(a, false, false);
                    postActivityUpdate(a, true);

                }
            }
        }
    }

    /**
     * Walks the queue in order and returns the first file that is ready, or null. Activities with
     * no items, or with every item finished, move straight from WAITING to CREATING so that
     * nextActivityToSubmit can post them. EDIT activities are re-announced on every pass. With the
     * Wi-Fi-only setting on a mobile network, files are skipped, but the status changes above
     * still take effect.
     */
    private LocalFileData nextFileToUpload() {
        LocalFileData data;
        synchronized (lock) {
            for (Activity activity : activities) {
                if (activity != null) {
                    List<ActivityItem> aItems = activity.getItemList();
                    if (aItems == null) {
                        if (activity.getLocal().intValue() == LocalObjectStatus.WAITING) {
                            activity.setLocal(LocalObjectStatus.CREATING);
                            ActivityDao.Instance().update(activity);
                            postActivityNotification(activity, false, true);
                        }
                        if (activity.getLocal() == LocalObjectStatus.EDIT) {
                            postActivityNotification(activity, false, true);
                        }
                        continue;
                    }
                    if (activity.getLocal().intValue() == LocalObjectStatus.WAITING && allItemsUploaded(activity)) {
                        activity.setLocal(LocalObjectStatus.CREATING);
                        ActivityDao.Instance().update(activity);
                        postActivityNotification(activity, false, true);
                    }
                    if (activity.getLocal() == LocalObjectStatus.EDIT) {
                        postActivityNotification(activity, false, true);
                    }
                    if (BTEngine.singleton().getConfig().isUploadInWifi()) {
                        if (Utils.isMobileNetwork(context)) {
                            continue;
                        }
                    }
                    for (ActivityItem ai : aItems) {
                        if (ai != null) {
                            Integer local = ai.getLocal();
                            // A type 0 item must be COPYING, as set by copyPendingPhotos. Every
                            // other item, including one with no type (-1), must be WAITING.
                            int localStatus = ai.getType() != null ? ai.getType() : -1;
                            localStatus =  localStatus == 0 ? LocalObjectStatus.COPYING:LocalObjectStatus.WAITING;
                            if (local != null && local == localStatus) {
                                ai.setLocal(LocalObjectStatus.CREATING);
                                // Only a WAITING activity becomes CREATING here; an EDIT activity
                                // keeps EDIT, so it is later sent as an update.
                                if (activity.getLocal().intValue() == LocalObjectStatus.WAITING) {
                                    activity.setLocal(LocalObjectStatus.CREATING);
                                    ActivityDao.Instance().update(activity);
                                    postActivityNotification(activity, false, true);
                                }
                                Gson gson = GsonUtil.createGson();
                                data = gson.fromJson(ai.getData(), LocalFileData.class);
                                data.setActid(activity.getActid());
                                data.setItemIndex(aItems.indexOf(ai));
                                data.setStatus(0);
                                int retries = 0;
                                if (data.getUploadRetries() != null) {
                                    retries = data.getUploadRetries();
                                }
                                // The retry count rises on every pick, so a first pick gives 1 and
                                // a fourth gives 4. The new count lives only in this data until a
                                // failure in onFileUploadDone writes it back into the item.
                                retries++;
                                data.setUploadRetries(retries);
                                return data;
                            }
                        }
                    } //end for aItems
                }
            }
        }
        return null;
    }

    /**
     * COPYING counts as in flight too, so a failed activity is not dropped while a copy is still
     * pending.
     */
    private boolean hasUploadingItems(Activity activity) {
        List<ActivityItem> items = activity.getItemList();
        if (items != null) {
            for (ActivityItem item : items) {
                if (item != null && item.getLocal() != null && (item.getLocal() == LocalObjectStatus.CREATING || item.getLocal() == LocalObjectStatus.COPYING)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * DONE and ERROR both count as finished. Null items, items with a null status, and a null list
     * never block.
     */
    private boolean allItemsUploaded(Activity activity) {
        List<ActivityItem> items = activity.getItemList();
        if (items != null) {
            for (ActivityItem item : items) {
                if (item != null && item.getLocal() != null && (item.getLocal() != LocalObjectStatus.DONE && item.getLocal() != LocalObjectStatus.ERROR)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Picks a CREATING or EDIT activity whose items are all finished. Its retryCount is raised
     * before it is returned, so canRetry sees every submission attempt, and its ERROR items are
     * dropped so they are never posted.
     */
    private Activity nextActivityToSubmit() {
        synchronized (lock) {
            for (Activity activity : activities) {
                if (activity != null
                        && ((activity.getLocal() == LocalObjectStatus.CREATING || activity.getLocal() == LocalObjectStatus.EDIT) && allItemsUploaded(activity))) {
                    int retries = 0;
                    if (activity.getRetryCount() != null) {
                        retries = activity.getRetryCount();
                    }
                    retries++;
                    activity.setRetryCount(retries);
                    activity = clearRemovedItems(activity);
                    return activity;
                }
            }
            return null;
        }
    }

    public static void runSubmitActivities(ActivityUploader uploader) {
        uploader.submitActivities();
    }

    private void submitActivities() {
        Activity act = nextActivityToSubmit();
        // The loop ends because each submit removes the activity from activities under lock, so
        // the next search moves on to another entry.
        while (act != null) {
            if (act.getLocal() != null && act.getLocal() == LocalObjectStatus.EDIT) {
                submitEditActivity(act);
            }else {
                submitNewActivity(act);
            }
            act = nextActivityToSubmit();
        }
    }

    private Activity clearRemovedItems(Activity activity) {
        if (activity != null) {
            List<ActivityItem> items = activity.getItemList();
            if (items != null) {
                ActivityItem item;
                for (int i = items.size() - 1; i >= 0; i--) {
                    item = items.get(i);
                    if (item != null && item.getLocal() != null && item.getLocal() == LocalObjectStatus.ERROR) {
                        items.remove(i);
                    }
                }
            }
        }
        return activity;
    }

    private void submitNewActivity(Activity activity) {
        // The activity moves to uploadingActivities before the network check, so it is out of the
        // queue whether the post is made or it fails offline.
        synchronized (lock) {
            activities.remove(activity);
            if (uploadingActivities == null) {
                uploadingActivities = new ArrayList<>();
            }
            if (!uploadingActivities.contains(activity)) {
                uploadingActivities.add(activity);
            }
        }
        ActivityUploadResponse listener = new ActivityUploadResponse(this, activity);
        if (!Utils.networkIsAvailable(context)) {
            // Offline, the activity is saved as FAILED and handed to the activity manager with
            // year and month 0; restoreLocalActivities can reload it later if retries remain.
            if (activity != null) {
                activity.setLocal(LocalObjectStatus.FAILED);
                ActivityDao.Instance().update(activity);
                BTEngine.singleton().getActivityMgr().updateActivity(activity, activity, 0, 0);
                postActivityNotification(activity, false, true);
            }
        } else {
            // A copy is posted with retryCount cleared, so the local retry counter is not sent
            // while the queued object keeps its count.
            Activity clonedActivity = cloneActivity(activity);
            if (clonedActivity != null) {
                clonedActivity.setRetryCount(null);
            }
            BTEngine.singleton().getCloudCommand().runPost("/acti/new", null, clonedActivity, NewActivityRes.class, listener);
        }
    }

    private void submitEditActivity(Activity activity) {
        synchronized (lock) {
            activities.remove(activity);
            if (uploadingActivities == null) {
                uploadingActivities = new ArrayList<>();
            }
            if (!uploadingActivities.contains(activity)) {
                uploadingActivities.add(activity);
            }
        }
        ActivityCreateListener listener = new ActivityCreateListener(this, activity);
        if (!Utils.networkIsAvailable(context)) {
            if (activity != null) {
                activity.setLocal(LocalObjectStatus.FAILED);
                ActivityDao.Instance().update(activity);
                // Calendar.MONTH is zero-based; March reads as 2 and is passed as 3.
                Calendar c = Calendar.getInstance();
                c.setTime(activity.getActiTime());
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                BTEngine.singleton().getActivityMgr().updateActivity(activity, activity, year, month);
                postActivityNotification(activity, false, true);
            }
        } else {
            Activity clonedActivity = cloneActivity(activity);
            if (clonedActivity != null) {
                clonedActivity.setRetryCount(null);
            }
            BTEngine.singleton().getCloudCommand().runPost("/acti/update", null, clonedActivity, NewActivityRes.class, listener);
        }
    }

    /**
     * A Gson round trip creates new objects, so the posted copy shares no references with the
     * queued one. It returns null if serialization fails.
     */
    private Activity cloneActivity(Activity activity) {
        if (activity != null) {
            Gson gson = GsonUtil.createGson();
            try {
                String json = gson.toJson(activity);
                Activity clonedActivity = gson.fromJson(json, Activity.class);
                return clonedActivity;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private void postActivityUpdate(Activity activity, boolean fileNotExist) {
            // Failure notices go through the handler rather than being delivered on the calling
            // thread.
            handler.post(new ActivityUploadFailRunnable(this, fileNotExist));
    }

    /**
     * Activity id, baby id and status are read now and copied into the runnable, so later changes
     * to the activity do not alter the notice. No notice is posted when Utils.isPregnancy returns
     * true for the baby id.
     */
    public void postActivityNotification(Activity activity, boolean updateInviteBar, boolean sub) {
        long bid;
        if (activity != null) {
            bid = activity.getBID();
            if (!Utils.isPregnancy(bid)) {
                long actId = activity.getActid();
                int local = activity.getLocal();
                handler.post(new ActivityUploadStatusRunnable(this, bid, actId, local, updateInviteBar, sub));
            }
        }
    }

    /**
     * Searches only the queue, not uploadingActivities, comparing actid values one by one.
     */
    private Activity findActivity(long actid) {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null && activity.getActid() != null && activity.getActid().longValue() == actid) {
                    return activity;
                }
            }
        }
        return null;
    }

    private Activity findUploadingActivity(long actid) {
        if (uploadingActivities != null) {
            for (Activity activity : uploadingActivities) {
                if (activity != null && activity.getActid() != null && activity.getActid().longValue() == actid) {
                    return activity;
                }
            }
        }
        return null;
    }

    private ActivityItem getActivityItem(Activity activity, int itemIndex) {
        // The index is the position that nextFileToUpload recorded when it picked the item.
        ActivityItem item = activity.getItemList().get(itemIndex);
        return item;
    }

    @Override
    public void onFileUploadDone(LocalFileData data, int status) {

    }

    public static Handler getHandler(ActivityUploader uploader) {
        return uploader.handler;
    }

    /**
     * Runs when the uploader finishes a file. On rc 0, the item takes the server's file data,
     * becomes DONE and is saved, and the upload copy is moved into the file cache. On any other
     * result, or no result, the item becomes FAILED. In every case a resume runnable is posted
     * afterwards, so the task goes on to its next step.
     */
    @Override
    public void onFileUploadDone(LocalFileData data, FileDataRes res) {
        Gson gson = GsonUtil.createGson();
        synchronized (lock) {
            Activity activity = findActivity(data.getActid());
            if (activity != null) {
                ActivityItem item = getActivityItem(activity, data.getItemIndex());
                // An rc of 6001 is only logged as an analytics event; because it is not 0, it
                // still takes the failure branch.
                if (res != null && res.getRc()==6001){
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("From", "new or edit activity");
                    Flurry.logEvent("Error File Upload Fail", params);
                }
                if (res != null && res.getRc() == 0) {
                    String itemData = gson.toJson(res.getFileData());
                    String[] url;
                    if (Utils.getMediaType(data.getUploadTempPath()) == 1 && !Utils.isGIF(data.getUploadTempPath())) {
                        url = ImageUrlUtil.getLargeImageUrl(res.getFileData());
                        // For photos and GIFs the working copy at filePath is deleted. For a
                        // video, the source is deleted only when it lies under the capture temp
                        // path.
                        Utils.deleteFile(data.getFilePath());
                    } else {
                        url = ImageUrlUtil.getFileUrl(res.getFileData());
                        // media type 3 is a video
                        if (Utils.getMediaType(data.getUploadTempPath()) == 3) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("Result", "successful");
                            Flurry.logEvent("Video Uploader End", params);
                            String srcFile = data.getSrcFilePath();
                            if (!TextUtils.isEmpty(srcFile) && srcFile.startsWith(Config.getCaptureTempPath())) {
                                File file = new File(srcFile);
                                file.delete();
                            }
                        }else if (Utils.isGIF(data.getUploadTempPath())) {
                            Utils.deleteFile(data.getFilePath());
                        }
                    }
                    if (url != null) {
                        // The upload copy is moved to the path in url[1] and registered with
                        // FileCacheMgr instead of being deleted.
                        File file = new File(data.getUploadTempPath());
                        file.renameTo(new File(url[1]));
                        FileCacheMgr.Instance().addFile(url[1]);
                    }
                    long fid = 0;
                    // fid stays 0 when the response has no file id.
                    if (res.getFileData() != null && res.getFileData().getFid() != null) {
                        fid = res.getFileData().getFid();
                    }
                    if (item.getType() != null) {
                        if(item.getType() == 0) {
                            CloudFileDao.Instance().updateFileId(data.getActid(), data.getSrcFilePath(), fid);
                        }else if(item.getType() == 1){
                            CloudFileDao.Instance().updateFileId(data.getActid(), data.getSrcFilePath(), fid);
                        }
                    }
                    item.setData(itemData);
                    item.setLocal(LocalObjectStatus.DONE);
                    ActivityDao.Instance().update(activity);
                    // An activity already marked FAILED by another item leaves the queue once its
                    // last in-flight file finishes, and this success then sends its notice.
                    if (activity.getLocal() == LocalObjectStatus.FAILED) {
                        if (!hasUploadingItems(activity)) {
                            activities.remove(activity);
                            if (uploadingActivities != null) {
                                uploadingActivities.remove(activity);
                            }
                            postActivityNotification(activity, false, true);
                        }
                    }
                } else {
                    Gson gt = GsonUtil.createGson();
                    try {
                        // Writing the data back stores the uploadRetries raised in
                        // nextFileToUpload, so canRetryItem sees the new count on the next reload.
                        String lfd = gt.toJson(data);
                        item.setData(lfd);
                    } catch (Exception ignored) {
                    }
                    item.setLocal(LocalObjectStatus.FAILED);
                    // An EDIT activity keeps EDIT; any other activity becomes FAILED and is saved.
                    if(activity.getLocal() == null || activity.getLocal() != LocalObjectStatus.EDIT){
                        activity.setLocal(LocalObjectStatus.FAILED);
                        ActivityDao.Instance().update(activity);
                    }
                    File item2 = new File(data.getUploadTempPath());
                    item2.delete();
                    // The activity stays queued while any of its files is still copying or
                    // uploading; only the last one to finish removes it and sends the notice.
                    if (!hasUploadingItems(activity)) {
                        activities.remove(activity);
                        if (uploadingActivities != null) {
                            uploadingActivities.remove(activity);
                        }
                        // Only an EDIT activity asks for the invite bar to update.
                        if(activity.getLocal() != null && activity.getLocal() == LocalObjectStatus.EDIT){
                            postActivityNotification(activity, true, true);
                        }else{
                            postActivityNotification(activity, false, true);
                        }
                    }
                    if (Utils.getMediaType(data.getUploadTempPath()) == 3) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Result", "fail");
                        Flurry.logEvent("Video Uploader End", params);
                    }
                }
            } else {
                // The activity is no longer queued, for example because it was canceled or taken
                // for editing, so the uploaded copy is simply deleted.
                File file = new File(data.getUploadTempPath());
                file.delete();
            }
        }
        handler.post(new ActivityUploadResumeRunnable(this));
    }

    private void postProgress(LocalFileData data, long aid, long uploaded, float ratio, long total, boolean preActivity) {
        // preActivity is false for file progress from onProgress and true for progress from
        // onActProgress.
        handler.post(new ActivityUploadProgressRunnable(this, data, aid, uploaded, ratio, preActivity, total));
    }

    @Override
    public void onProgress(LocalFileData data, long aid, long uploaded, float ratio, long total) {
        postProgress(data, aid, uploaded, ratio, total, false);
    }

    @Override
    public void onActProgress(LocalFileData data, long aid, long uploaded, float ratio, long total) {
        postProgress(data, aid, uploaded, ratio, total, true);
    }

    /**
     * Mirrors the failure branch of onFileUploadDone, except that the item's data is not
     * rewritten, so the retry count raised in nextFileToUpload is not stored on the item.
     */
    private void markItemFailed(LocalFileData data, boolean fileNotExist) {
        synchronized (lock) {
            Activity activity = findActivity(data.getActid());
            if (activity != null) {
                ActivityItem item = getActivityItem(activity, data.getItemIndex());
                if (item != null) {
                    item.setLocal(LocalObjectStatus.FAILED);
                    if (activity.getLocal() == null || activity.getLocal() != LocalObjectStatus.EDIT) {
                        activity.setLocal(LocalObjectStatus.FAILED);
                        ActivityDao.Instance().update(activity);
                    }
                    if (!hasUploadingItems(activity)) {
                        activities.remove(activity);
                        if (uploadingActivities != null) {
                            uploadingActivities.remove(activity);
                        }
                        if (activity.getLocal() != null && activity.getLocal() == LocalObjectStatus.EDIT) {
                            // fileNotExist is passed as the sub argument of the notice.
                            postActivityNotification(activity, true, fileNotExist);
                        } else {
                            postActivityNotification(activity, false, fileNotExist);
                        }
                    }

                    if (Utils.getMediaType(data.getUploadTempPath()) == 3) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Result", "fail");
                        Flurry.logEvent("Video Uploader End", params);
                    }
                }
            }
        }
    }

    /**
     * ERROR never blocks allItemsUploaded, and clearRemovedItems drops the item before submission,
     * so the activity goes ahead without it. The activity's own status is left unchanged and no
     * notice is posted.
     */
    private void markItemInvalid(LocalFileData data) {
        synchronized (lock) {
            Activity activity = findActivity(data.getActid());
            if (activity != null) {
                ActivityItem item = getActivityItem(activity, data.getItemIndex());
                if (item != null) {
                    item.setLocal(LocalObjectStatus.ERROR);
                    Utils.deleteFile(data.getFilePath());
                }
            }
        }
    }

    public static String tempUploadDirOf(ActivityUploader uploader) {
        return uploader.getTempUploadDir();
    }

    /**
     * All working copies made by uploadFile are created in this folder under Config.CACHE_DIR.
     */
    private String getTempUploadDir() {
        return new File(Config.CACHE_DIR, "tmp_upload").getAbsolutePath();
    }
}
