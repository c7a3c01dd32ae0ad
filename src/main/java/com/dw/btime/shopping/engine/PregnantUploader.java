/*
 * Queues prenatal-care records that were saved locally, uploads each record's attached files, and
 * then submits the record to the server as a new entry or as an update. prepareCareData loads
 * pending records from PrenatalCareDao into careDataList. uploadPendingFiles takes queued items
 * one at a time through nextPendingFile, copies each into a temporary file and hands it to
 * FileUploaderPost. onFileUploadDone records the result on the item, and syncCareDatas posts every
 * record whose items are all finished. The list and the status fields of its records are shared
 * across threads under syncLock. Status changes are posted to the handler as runnables, and the
 * static accessors expose the private state to those helper classes.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bravero.webser.file.api.FileDataRes;
import com.bravero.webser.pregnant.api.NewPrenatalCareDataRes;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.bravero.webser.pregnant.api.PrenatalCareReportItem;
import com.dw.btime.shopping.engine.dao.BlockUploadDBAdapter;
import com.dw.btime.shopping.engine.dao.PrenatalCareDao;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CareDataStatusRunnable;
import unnamed.CareDataUploadListener;
import unnamed.CareDataUploadResponseListener;
import unnamed.CareDataUploadTask;
import unnamed.CreateTempFailNotifier;
import unnamed.ResumeUploadRunnable;
import unnamed.UploadNotifyHandler;
import unnamed.UploadProgressRunnable;

/**
 * Record states used here: 1 pending, 2 uploading or ready, 3 failed, 4 deleted, 5 update, 6 edit.
 * Item states: 1 queued, 2 uploading, 3 failed, 0 uploaded, -3 abandoned.
 */
public class PregnantUploader implements FileUploaderPost.FileUploadListener {
    public final static String MSG_CAREDATA_UPLOAD = "MSG.CAREDATA.UPLOAD";
    public final static String MSG_CAREDATA_UPLOAD_FILE_NOT_EXIST = "MSG.CAREDATA.UPLOAD.FILE.NOT.EXIST";
    public final static String MSG_CAREDATA_UPLOAD_CREATE_TEMP_FAIL = "MSG.CAREDATA.UPLOAD.CREATE.TEMP.FAIL";
    public final static String MSG_CAREDATA_UPLOAD_PROGRESS = "MSG.CAREDATA.UPLOAD.PROGRESS";
    public final static String MSG_CAREDATA_UPLOAD_PROGRESS_PRE_ACT = "MSG.CAREDATA.UPLOAD.PROGRESS.PRE.ACT";
    /**
     * Runs the file transfers; the isTaskFull checks cap how many files it is given at once.
     */
    private FileUploaderPost fileUploader;
    /**
     * Guards careDataList and the state fields of the records and items in it; findCareDataById
     * relies on its callers holding this lock.
     */
    private Object syncLock = null;
    /**
     * Queue of records still in progress, or null until the first prepareCareData after start();
     * records leave it when submitted, failed or deleted.
     */
    private ArrayList<PrenatalCareData> careDataList;
    private Context context;
    /**
     * Set by start() and cleared by prepareCareData after one reload from the database, so each
     * start() causes exactly one reload.
     */
    private volatile boolean started = false;
    private volatile boolean stopped = false;
    /**
     * Read by startCareDataUpload; while true, no upload task is created.
     */
    private boolean paused = false;
    /**
     * Only read and written through the static accessors.
     */
    private boolean busy = false;
    // state of the running upload task (CareDataUploadTask)
    private volatile boolean uploading = false;
    private volatile boolean reuploadNeeded = false;
    public final static int CANCEL_FAIL_NOTI = 1;
    private Handler handler = new UploadNotifyHandler((PregnantUploader) this);

    public PregnantUploader(Context context) {
        syncLock = new Object();
        this.context = context;
        // The return value is discarded, and the call uses the engine's context rather than the
        // context passed to this constructor.
        BlockUploadDBAdapter.Instance(BTEngine.singleton().getContext());
        fileUploader = new FileUploaderPost();
    }

    // accessors used by the upload helper classes
    public static void setCareDataList(PregnantUploader uploader, ArrayList list) {
        uploader.careDataList = list;
    }

    public static ArrayList getCareDataList(PregnantUploader uploader) {
        return uploader.careDataList;
    }

    public static Context getContext(PregnantUploader uploader) {
        return uploader.context;
    }

    public static Object getSyncLock(PregnantUploader uploader) {
        return uploader.syncLock;
    }

    public static boolean isStarted(PregnantUploader uploader) {
        return uploader.started;
    }

    public static boolean isStopped(PregnantUploader uploader) {
        return uploader.stopped;
    }

    public static void setPaused(PregnantUploader uploader, boolean paused) {
        uploader.paused = paused;
    }

    public static boolean isPaused(PregnantUploader uploader) {
        return uploader.paused;
    }

    public static void setBusy(PregnantUploader uploader, boolean busy) {
        uploader.busy = busy;
    }

    public static boolean isBusy(PregnantUploader uploader) {
        return uploader.busy;
    }

    /** True while an upload task runs; requests that arrive meanwhile ask for another pass. */
    public static boolean isUploading(PregnantUploader uploader) {
        return uploader.uploading;
    }

    public static void setUploading(PregnantUploader uploader, boolean uploading) {
        uploader.uploading = uploading;
    }

    public static boolean isReuploadNeeded(PregnantUploader uploader) {
        return uploader.reuploadNeeded;
    }

    public static void setReuploadNeeded(PregnantUploader uploader, boolean needed) {
        uploader.reuploadNeeded = needed;
    }

    /** True when a queued record has all its files uploaded and waits to be submitted. */
    public static boolean hasWaitingCareData(PregnantUploader uploader) {
        // Calling this strips abandoned items from the first ready record as a side effect,
        // because nextUploadingCareData calls removeFailedItems.
        return uploader.nextUploadingCareData() != null;
    }

    public static void startUpload(PregnantUploader uploader) {
        uploader.startCareDataUpload();
    }

    public static void removeDeleted(PregnantUploader uploader) {
        uploader.removeDeletedCareData();
    }

    public static void removeFilesOf(PregnantUploader uploader, PrenatalCareData data) {
        uploader.removePendingFiles(data);
    }

    public static void prepare(PregnantUploader uploader) {
        uploader.prepareCareData();
    }

    public static void uploadFiles(PregnantUploader uploader) {
        uploader.uploadPendingFiles();
    }

    public static void syncAll(PregnantUploader uploader) {
        uploader.syncCareDatas();
    }

    public static Handler getHandler(PregnantUploader uploader) {
        return uploader.handler;
    }

    public static String getTempDirPath(PregnantUploader uploader) {
        return uploader.buildTempDirPath();
    }

    /**
     * A record still queued is only flagged with state 4 and keeps its temporary files until
     * removeDeletedCareData drops it; a record that is not queued has the temporary files of its
     * local items deleted right away.
     */
    public void deleteCareData(PrenatalCareData data) {
        if (data != null) {
            synchronized (syncLock) {
                // care data still in the upload list is only marked as deleted
                if (careDataList != null) {
                    for (PrenatalCareData pcd : careDataList) {
                        // Compares the unboxed long values, because comparing two Long objects
                        // with == would check identity rather than value.
                        if (pcd != null && pcd.getId() != null
                                && pcd.getId().longValue() == data.getId().longValue()) {
                            pcd.setLocal(4);
                            // Returning here skips the temp-file cleanup below, since the queued
                            // record's files may still be in use by the uploader.
                            return;
                        }
                    }
                }
            }
            // otherwise remove temporary files of its local items
            List<PrenatalCareReportItem> list = data.getReportList();
            if (list != null && list.size() > 0) {
                Gson gson = GsonUtil.createGson();
                for (PrenatalCareReportItem item : list) {
                    if (item != null && PregnantMgr.isLocal(item)) {
                        LocalFileData lfd = null;
                        try {
                            // An item whose data cannot be parsed leaves lfd null, and the null is
                            // still passed on to deleteTempFile.
                            lfd = gson.fromJson(item.getData(), LocalFileData.class);
                        } catch (Exception e) {
                        }
                        LargeFileUploadRunnable.deleteTempFile(lfd);
                    }
                }
            }
        }
    }

    /**
     * Clears a previous stop, arms one database reload for the next prepareCareData, then starts
     * an upload task.
     */
    public void start() {
        started = true;
        stopped = false;
        startCareDataUpload();
    }

    /**
     * Only sets the flag that isStopped reports; running transfers are not interrupted here.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * Returns 0 when the record was put into edit state 6, 108 when the stored record is in state
     * 2, and 102 when it is neither queued nor stored. For example, a queued record with id 7
     * loses its in-flight files, leaves the queue, is saved with state 6, and 0 is returned.
     */
    public int requestEditLocalCareData(long bid, long id) {
        int rc = 0;
        PrenatalCareData careData = null;
        synchronized (syncLock) {
            // check if this care data in default list
            if (careDataList != null) {
                for (PrenatalCareData data : careDataList) {
                    if (data != null && data.getId() != null && data.getId() == id) {
                        // remove its files from the upload queue first
                        removePendingFiles(data);
                        // scratch this care data
                        careDataList.remove(data);
                        // mark this care data as edit mode
                        data.setLocal(6);
                        // put it into db for watch
                        PrenatalCareDao.Instance().updateCareData(data);
                        careData = data;
                        break;
                    }
                }
            }
            // check in db
            if (careData == null) {
                // get care data from db
                careData = PrenatalCareDao.Instance().queryLocalCareData(bid, id);
                if (careData != null) {
                    if (careData.getLocal() != null && careData.getLocal().intValue() == 2) {
                        rc = 108;
                    } else {
                        // mark it as edit mode
                        careData.setLocal(6);
                        // put it into db for watch
                        PrenatalCareDao.Instance().updateCareData(careData);
                    }
                } else {
                    // no care data found, in any list
                    rc = 102;
                }
            }
        }
        return rc;
    }

    /**
     * Errors thrown while creating or starting the task are printed and swallowed, so callers
     * never see them.
     */
    private void startCareDataUpload() {
        if (!paused) {
            try {
                new CareDataUploadTask((PregnantUploader) this, null).execute(0);
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    public void resetFileSize(long fileSize, int taskIndex) {
        FileUploaderPost.FileUploadRunnable.setFileSize(0, 0, fileSize, taskIndex);
    }

    public void clearFileSize(int taskIndex) {
        FileUploaderPost.FileUploadRunnable.clearFileSize(taskIndex);
    }

    public long getTotalFileSize(long id, int taskIndex) {
        return FileUploaderPost.FileUploadRunnable.getTotalFileSize(id, taskIndex);
    }

    public long getUploadedFileSize(long id, int taskIndex) {
        return FileUploaderPost.FileUploadRunnable.getUploadedSize(id, taskIndex);
    }

    public void setTotalFileSize(final long totalSize, final long uploadedSize, final long id, int taskIndex) {
        FileUploaderPost.FileUploadRunnable.setFileSize(totalSize, uploadedSize, id, taskIndex);
    }

    /**
     * Scans again from the start after each removal, because removing during a for-each over the
     * same list would break the iteration.
     */
    private void removeDeletedCareData() {
        synchronized (syncLock) {
            if (careDataList != null) {
                PrenatalCareData data = findNextDeletedCareData();
                while (data != null) {
                    removePendingFiles(data);
                    careDataList.remove(data);
                    data = findNextDeletedCareData();
                }
            }
        }
    }

    /**
     * Only items in state 2 are currently handed to the uploader. Each one's LocalFileData is
     * rebuilt with the record id and the item's list position, the same keys nextPendingFile set,
     * so the uploader can identify the file.
     */
    private void removePendingFiles(PrenatalCareData data) {
        if (data != null) {
            List<PrenatalCareReportItem> list = data.getReportList();
            if (list != null && list.size() > 0) {
                Gson gson = GsonUtil.createGson();
                for (PrenatalCareReportItem item : list) {
                    if (item != null && item.getLocal() != null
                            && item.getLocal().intValue() == 2) {
                        LocalFileData lfd = null;
                        try {
                            lfd = gson.fromJson(item.getData(), LocalFileData.class);
                        } catch (Exception e) {
                        }
                        if (lfd != null) {
                            lfd.setPid(data.getId());
                            // indexOf matches by equals and returns the first match, so the
                            // position is correct only while the list holds no equal duplicates.
                            lfd.setItemIndex(list.indexOf(item));
                            fileUploader.removeFile(lfd);
                        }
                    }
                }
            }
        }
    }

    private PrenatalCareData findNextDeletedCareData() {
        if (careDataList != null && careDataList.size() > 0) {
            for (PrenatalCareData data: careDataList) {
                if (data != null && data.getLocal() != null &&
                        data.getLocal().intValue() == 4) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * With a non-empty queue, a start() merges database records that are not already queued; with
     * an empty or null queue, it replaces the queue with the database list. In both cases failed
     * records go back to state 1 and every unfinished item goes back to 1. Without a start(),
     * nothing changes.
     */
    private void prepareCareData() {
        synchronized (syncLock) {
            if (careDataList != null && careDataList.size() > 0) {
                // when uploader initiated, trigger an actual sync
                if (started) {
                    // get uploading care data from db
                    ArrayList<PrenatalCareData> dbPendingList =
                            PrenatalCareDao.Instance().queryLocalCareDatas();
                    if (dbPendingList != null) {
                        PrenatalCareData data;
                        // Walking the database list backwards while inserting at index 0 keeps the
                        // database order at the front. For example, database [A,B,C] and queue [X]
                        // give [C,X], then [B,C,X], then [A,B,C,X].
                        for (int i = dbPendingList.size() - 1; i >= 0; --i) {
                            data = dbPendingList.get(i);
                            if (data != null && data.getLocal() != null) {
                                // a failed care data is queued for upload again
                                if (data.getLocal().intValue() == 3 ||
                                        data.getLocal().intValue() == 6 ||
                                        data.getLocal().intValue() == 2) {
                                    // Of the three states checked, only the failed state 3
                                    // changes; records in edit state 6 or in state 2 keep their
                                    // state.
                                    if (data.getLocal().intValue() == 3) {
                                        data.setLocal(1);
                                    }
                                }
                                // only add care data not already in the list
                                if ((findCareDataById(data.getId())) == null) {
                                    // all items in this care data will be uploaded
                                    List<PrenatalCareReportItem> imageList = data.getReportList();
                                    if (imageList != null) {
                                        for (PrenatalCareReportItem item : imageList) {
                                            if (item != null) {
                                                Integer itemLocal = item.getLocal();
                                                // disregard uploaded items
                                                if (itemLocal != null && itemLocal.intValue() == 0) {
                                                    continue;
                                                }
                                                // disregard abandoned items
                                                if (itemLocal != null && itemLocal.intValue() == -3) {
                                                    continue;
                                                }
                                                // Any unfinished item, including one left at 2
                                                // (uploading) or 3 (failed), returns to 1 so
                                                // nextPendingFile picks it up again.
                                                item.setLocal(1);
                                            }
                                        }
                                    }
                                    // queue care data for upload
                                    careDataList.add(0, data);
                                }
                            }
                        }
                    }
                    // Cleared so that later calls do not merge the database list again until the
                    // next start().
                    started = false;
                }
            } else if (started) {
                careDataList = PrenatalCareDao.Instance().queryLocalCareDatas();
                if (careDataList != null && careDataList.size() > 0) {
                    PrenatalCareData data;
                    for (int i = careDataList.size() - 1; i >= 0; --i) {
                        data = careDataList.get(i);
                        if (data != null && data.getLocal() != null) {
                            // a failed care data is queued for upload again
                            if (data.getLocal().intValue() == 3 ||
                                    data.getLocal().intValue() == 6 ||
                                    data.getLocal().intValue() == 2) {
                                if (data.getLocal().intValue() == 3) {
                                    data.setLocal(1);
                                }
                            }
                            // all items in this care data will be uploaded
                            List<PrenatalCareReportItem> imageList = data.getReportList();
                            if (imageList != null) {
                                for (PrenatalCareReportItem item : imageList) {
                                    if (item != null) {
                                        Integer itemLocal = item.getLocal();
                                        // disregard uploaded items
                                        if (itemLocal != null && itemLocal.intValue() == 0) {
                                            continue;
                                        }
                                        // disregard abandoned items
                                        if (itemLocal != null && itemLocal.intValue() == -3) {
                                            continue;
                                        }
                                        item.setLocal(1);
                                    }
                                }
                            }
                        }
                    }
                }
                started = false;
            }
        }
    }

    /**
     * Feeds files to the uploader until it is full or no queued item remains. Each returned item
     * has already moved to state 2, so the loop never gets the same item twice.
     */
    private void uploadPendingFiles() {
        if (!fileUploader.isTaskFull()) {
            LocalFileData lfd = nextPendingFile();
            while (lfd != null) {
                uploadFile(lfd);
                if (!fileUploader.isTaskFull()) {
                    lfd = nextPendingFile();
                } else {
                    return;
                }
            }
        }
    }

    private void uploadFile(LocalFileData lfd) {
        long bid = 0;
        // A missing path or a missing file abandons the item (-3), so allItemsUploaded counts it
        // as done and the record can still be submitted without it.
        String filePath = lfd.getExistFilePath();
        if (filePath == null || filePath.equals("")) {
            markItemAbandoned(lfd);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            // mark this lfd as abandon if file not exists
            markItemAbandoned(lfd);
            return;
        }
        // working directory for temporary files
        String tmpDirPath = buildTempDirPath();
        // create temporary file
        File tmpFile = null;
        String fileType = Utils.getFileType(filePath);
        File srcFile = new File(filePath);
        try {
            // File.createTempFile throws IOException if the directory does not exist, leaving
            // tmpFile null and taking the failure branch below.
            tmpFile = File.createTempFile("tmp", fileType, new File(tmpDirPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The temp file could not be created: the item goes back to failed state 3, and the notice
        // is posted with true, the same as for an empty temp file.
        if (tmpFile == null) {
            // mark this file as failed so it is retried later
            PrenatalCareData pcd;
            synchronized (syncLock) {
                pcd = findCareDataById(lfd.getPid());
            }
            if (pcd != null) {
                markItemPending(lfd, false);
                // post an notification, tell user to release more storage room
                postCareDataNotification(pcd, false, false);
                postUploadNotice(true);
            }
        } else {
            if (tmpFile.exists())
                tmpFile.delete();
            // copy source file to a temporary file
            // photo will be resized and compressed during copy
            boolean copyPhotoResult = true;
            // Media type 1 other than GIF goes through copyPhoto; every other file, GIFs included,
            // is copied byte for byte.
            if (Utils.getMediaType(lfd.getFilePath()) == 1 && !Utils.isGIF(lfd.getFilePath())) {
                try {
                    copyPhotoResult = Utils.copyPhoto(filePath, tmpFile.getAbsolutePath(),
                            800, 800, 85);
                } catch (OutOfMemoryException e) {
                    e.printStackTrace();
                    copyPhotoResult = false;
                }
                // A failed or out-of-memory photo copy marks the item failed and posts the notice
                // with false, unlike the temp-file failures, which pass true.
                if (!copyPhotoResult) {
                    // mark this file as failed so it is retried later
                    PrenatalCareData pcd;
                    synchronized (syncLock) {
                        pcd = findCareDataById(lfd.getPid());
                    }
                    if (pcd != null) {
                        markItemPending(lfd, false);
                        postCareDataNotification(pcd, false, false);
                        postUploadNotice(false);
                    }
                    return;
                }
            } else {
                // copy data directly
                if (!Utils.copyFile(new File(filePath), tmpFile)) {
                    // mark this file as failed so it is retried later
                    PrenatalCareData pcd;
                    synchronized (syncLock) {
                        pcd = findCareDataById(lfd.getPid());
                    }
                    if (pcd != null) {
                        markItemPending(lfd, false);
                        postCareDataNotification(pcd, false, false);
                        postUploadNotice(false);
                    }
                    return;
                }
            }
            // prepare for submitting
            if (tmpFile != null && tmpFile.length() > 0) {
                float ratio = 0;
                if (srcFile != null) {
                    // Ratio of source size to temp size; for example, a 4,000,000-byte photo
                    // compressed to 500,000 bytes gives 8.0, while a plain copy gives 1.0.
                    ratio = (float) srcFile.length() / (float) tmpFile.length();
                }
                lfd.setUploadTempPath(tmpFile.getAbsolutePath());
                long actid = 0;
                if (lfd.getPid() != null) {
                    // actid is the record id, which nextPendingFile stored in the LocalFileData.
                    actid = lfd.getActid();
                    synchronized (syncLock) {
                        PrenatalCareData pcd = findCareDataById(lfd.getPid());
                        if (pcd != null && pcd.getBid() != null)
                            bid = pcd.getBid();
                    }
                }
                // This object is passed as the listener, so results come back through
                // onFileUploadDone and the progress callbacks below.
                fileUploader.addFile(context, lfd, this, ratio, bid, actid, 0);
            } else {
                // post an notification, tell user to release more storage room
                PrenatalCareData pcd;
                synchronized (syncLock) {
                    pcd = findCareDataById(lfd.getPid());
                }
                if (pcd != null) {
                    // mark this file as failed so it is retried later
                    markItemPending(lfd, false);
                    postCareDataNotification(pcd, false, false);
                    postUploadNotice(true);
                }
            }
        }
    }

    /**
     * Returns the next item to upload, or null, and advances record states on the way. A pending
     * record with no report list, or with every item done, moves to 2, is saved and posted with
     * triggerUpload true. A record in update state 5 is posted on every call. The first item found
     * in state 1 moves to 2, its record moves to 2, and its LocalFileData is returned with keys
     * and a raised retry count.
     */
    private LocalFileData nextPendingFile() {
        LocalFileData lfd = null;
        synchronized (syncLock) {
            for (PrenatalCareData pcd : careDataList) {
                if (pcd != null) {
                    List<PrenatalCareReportItem> imageList = pcd.getReportList();
                    if (imageList == null) {
                        // care data without items can be submitted directly
                        if (pcd.getLocal().intValue() == 1) {
                            pcd.setLocal(2);
                            PrenatalCareDao.Instance().updateCareData(pcd);
                            // tell UPDATABLE
                            postCareDataNotification(pcd, false, true);
                        }
                        if (pcd.getLocal().intValue() == 5) {
                            // tell UPDATABLE
                            postCareDataNotification(pcd, false, true);
                        }
                        continue;
                    }
                    // all items are done, care data can be submitted
                    if (pcd.getLocal().intValue() == 1) {
                        if (allItemsUploaded(pcd)) {
                            pcd.setLocal(2);
                            PrenatalCareDao.Instance().updateCareData(pcd);
                            // tell UPDATABLE
                            postCareDataNotification(pcd, false, true);
                        }
                    }
                    if (pcd.getLocal().intValue() == 5) {
                        // tell UPDATABLE
                        postCareDataNotification(pcd, false, true);
                    }
                    for (PrenatalCareReportItem item : imageList) {
                        if (item != null) {
                            Integer itemLocal = item.getLocal();
                            // Only state 1 is picked up; failed items (3) wait until
                            // prepareCareData resets them, and items at 2 are already in flight.
                            if (itemLocal != null && itemLocal.intValue() == 1) {
                                // mark item as uploading
                                item.setLocal(2);
                                // mark care data as uploading
                                if (pcd.getLocal().intValue() == 1) {
                                    pcd.setLocal(2);
                                    PrenatalCareDao.Instance().updateCareData(pcd);
                                    // tell UPDATABLE
                                    postCareDataNotification(pcd, false, true);
                                }
                                // get file information
                                Gson gson = GsonUtil.createGson();
                                lfd = gson.fromJson(item.getData(), LocalFileData.class);
                                lfd.setActid(pcd.getId());
                                lfd.setPid(pcd.getId());
                                // position of the item in the report list
                                lfd.setItemIndex(imageList.indexOf(item));
                                // make sure status is pending
                                lfd.setStatus(0);
                                // increase upload retries
                                int retries = 0;
                                // The count is stored in the item's JSON when an upload fails, so
                                // it carries over between attempts. A first attempt goes from null
                                // to 1, and an item whose 20th attempt fails is abandoned in
                                // onFileUploadDone.
                                if (lfd.getUploadRetriesInAll() != null) {
                                    retries = lfd.getUploadRetriesInAll().intValue();
                                }
                                retries++;
                                lfd.setUploadRetriesInAll(retries);
                                return lfd;
                            }
                        }
                    }
                }
            }
        }
        return lfd;
    }

    /**
     * True while any item is in state 2; the failure paths use it to remove a record from the
     * queue only after its last in-flight file has finished.
     */
    private boolean hasUploadingItem(PrenatalCareData data) {
        if (data == null)
            return false;
        List<PrenatalCareReportItem> imageList = data.getReportList();
        if (imageList != null) {
            for (PrenatalCareReportItem item : imageList) {
                if (item != null && item.getLocal() != null &&
                        item.getLocal().intValue() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Items in state 0 or -3 count as done, and null items or null states are ignored. A null
     * record or a null list gives true, so such a record is treated as complete.
     */
    private boolean allItemsUploaded(PrenatalCareData data) {
        if (data == null)
            return true;
        List<PrenatalCareReportItem> imageList = data.getReportList();
        if (imageList != null) {
            for (PrenatalCareReportItem item : imageList) {
                if (item != null && item.getLocal() != null &&
                        item.getLocal().intValue() != 0 &&
                        item.getLocal().intValue() != -3) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Picks the first queued record in state 2 or 5 whose items are all done and strips its
     * abandoned items before returning it.
     */
    private PrenatalCareData nextUploadingCareData() {
        synchronized (syncLock) {
            PrenatalCareData data = null;
            for (PrenatalCareData pcd : careDataList) {
                if (pcd != null && (pcd.getLocal().intValue() == 2 ||
                        pcd.getLocal().intValue() == 5) && allItemsUploaded(pcd)) {
                    data = pcd;
                    break;
                }
            }
            if (data != null) {
                // Every remaining item is uploaded or abandoned at this point, so no queued file
                // still refers to an index that the removal shifts.
                removeFailedItems(data);
            }
            return data;
        }
    }

    private PrenatalCareData removeFailedItems(PrenatalCareData data) {
        if (data != null) {
            List<PrenatalCareReportItem> list = data.getReportList();
            if (list != null) {
                // Removing from the end keeps the indexes of the items not yet visited unchanged.
                for (int i = list.size() - 1; i >= 0; --i) {
                    PrenatalCareReportItem item = list.get(i);
                    if (item != null && item.getLocal() != null &&
                            item.getLocal().intValue() == -3) {
                        list.remove(i);
                    }
                }
            }
        }
        return data;
    }

    /**
     * The loop ends because both submit methods remove the record from careDataList, so
     * nextUploadingCareData moves on to the next one.
     */
    private void syncCareDatas() {
        PrenatalCareData data = nextUploadingCareData();
        while (data != null) {
            if (data.getLocal() != null &&
                    data.getLocal().intValue() == 5) {
                // submit update
                submitCareDataUpdate(data);
            } else {
                // submit create
                submitNewCareData(data);
            }
            data = nextUploadingCareData();
        }
    }

    /**
     * Removing the record before posting keeps syncCareDatas from picking it up again. Without a
     * network connection, the record is saved as failed (3), the manager's copy is updated and a
     * status is posted; otherwise it is sent to the add endpoint with a response listener.
     */
    private void submitNewCareData(PrenatalCareData data) {
        synchronized (syncLock) {
            careDataList.remove(data);
        }
        CareDataUploadResponseListener rl = new CareDataUploadResponseListener((PregnantUploader) this, data);
        if (!Utils.networkIsAvailable(context)) {
            // mark this care data as fail
            if (data != null) {
                data.setLocal(3);
                PrenatalCareDao.Instance().updateCareData(data);
                BTEngine.singleton().getPregnantMgr().updateCareData(data, data);
                // notify uploadable item is done
                postCareDataNotification(data, false, true);
            }
        } else {
            BTEngine.singleton().getCloudCommand().runPost(
                    "/pregnant/baby/item/add", null, data,
                    NewPrenatalCareDataRes.class, rl);
        }
    }

    /**
     * Same flow as submitNewCareData, but for records in update state 5, sent to the update
     * endpoint with a CareDataUploadListener.
     */
    private void submitCareDataUpdate(PrenatalCareData data) {
        synchronized (syncLock) {
            careDataList.remove(data);
        }
        CareDataUploadListener rl = new CareDataUploadListener((PregnantUploader) this, data);
        if (!Utils.networkIsAvailable(context)) {
            // mark this care data as fail
            if (data != null) {
                data.setLocal(3);
                PrenatalCareDao.Instance().updateCareData(data);
                BTEngine.singleton().getPregnantMgr().updateCareData(data, data);
                // notify uploadable item is done
                postCareDataNotification(data, false, true);
            }
        } else {
            BTEngine.singleton().getCloudCommand().runPost(
                    "/pregnant/baby/data/update", null, data,
                    NewPrenatalCareDataRes.class, rl);
        }
    }

    /**
     * The flag is true for temp-file creation failures and empty temp files, and false for copy
     * failures.
     */
    private void postUploadNotice(final boolean notifyOnFail) {
        handler.post(new CreateTempFailNotifier((PregnantUploader)PregnantUploader.this, notifyOnFail));
    }

    /**
     * Copies bid, id and state now, so the runnable sees the values at post time even if the
     * record changes before it runs.
     */
    public void postCareDataNotification(PrenatalCareData data, boolean triggerNotice,
                                         final boolean triggerUpload) {
        if (data != null) {
            final long bid = data.getBid(), id = data.getId();
            final int local = data.getLocal();
            handler.post(new CareDataStatusRunnable((PregnantUploader)PregnantUploader.this,
                    bid, id, local, triggerNotice, triggerUpload));
        }
    }

    /**
     * Takes no lock itself; every caller in this class already holds syncLock. Returns null when
     * no queued record has the id.
     */
    private PrenatalCareData findCareDataById(long id) {
        PrenatalCareData dataUploading = null;
        for (PrenatalCareData pcd : careDataList) {
            if (pcd != null && pcd.getId() != null && pcd.getId() == id) {
                dataUploading = pcd;
                break;
            }
        }
        return dataUploading;
    }

    /**
     * Returns null instead of throwing when the list is null or the index is out of range, for
     * example after an edit removed the record's items.
     */
    private PrenatalCareReportItem getReportItem(PrenatalCareData data, int index) {
        PrenatalCareReportItem item = null;
        try {
            item = data.getReportList().get(index);
        } catch (Exception e) {
        }
        return item;
    }

    @Override
    public void onFileUploadDone(LocalFileData lfd, int taskIndex) {

    }

    /**
     * On success (rc 0), the item takes the server's file JSON and state 0. The temp file is
     * renamed to the second URL from ImageUrlUtil and added to FileCacheMgr, and some local files
     * are deleted. On failure, the item becomes 3, or -3 once the retry count reaches 20, and
     * stores the LocalFileData JSON. The record becomes 3 unless it is in update state 5, and the
     * temp file is deleted. Either way, ResumeUploadRunnable is posted at the end to keep the
     * queue moving.
     */
    @Override
    public void onFileUploadDone(LocalFileData lfd, FileDataRes res) {
        String[] urls;
        PrenatalCareReportItem item;
        Gson gson = GsonUtil.createGson();
        synchronized (syncLock) {
            PrenatalCareData data = findCareDataById(lfd.getPid());
            if (data != null) {
                // mark this file as uploaded
                item = getReportItem(data, lfd.getItemIndex());
                if (res != null && res.getRc() == 0) {
                    String fileDataJson = gson.toJson(res.getFileData());
                    // rename uploaded file
                    if (Utils.getMediaType(lfd.getUploadTempPath()) == 1 && !Utils.isGIF(lfd.getUploadTempPath())) {
                        urls = ImageUrlUtil.getLargeImageUrl(res.getFileData());
                        // Photos other than GIFs, and GIFs below, get the file at getFilePath
                        // deleted; for media type 3, only a source file under the capture temp
                        // path is deleted.
                        Utils.deleteFile(lfd.getFilePath());
                    } else {
                        urls = ImageUrlUtil.getFileUrl(res.getFileData());
                        if (Utils.getMediaType(lfd.getUploadTempPath()) == 3) {
                            String srcFile = lfd.getSrcFilePath();
                            if (!TextUtils.isEmpty(srcFile) && srcFile.startsWith(Config.getCaptureTempPath())) {
                                File file = new File(srcFile);
                                file.delete();
                            }
                        } else if (Utils.isGIF(lfd.getUploadTempPath())) {
                            Utils.deleteFile(lfd.getFilePath());
                        }
                    }
                    if (urls != null) {
                        new File(lfd.getUploadTempPath()).renameTo(new File(urls[1]));
                        FileCacheMgr.Instance().addFile(urls[1]);
                    }
                    // mark item as sent
                    item.setData(fileDataJson);
                    item.setLocal(0);
                    PrenatalCareDao.Instance().updateCareData(data);
                    // A record already marked failed by another item leaves the queue once this
                    // success leaves no item in flight, so the failure can be reported.
                    if (data.getLocal().intValue() == 3 &&
                            !hasUploadingItem(data)) {
                        careDataList.remove(data);
                        postCareDataNotification(data, false, true);
                    }
                } else {
                    // mark it as fail
                    int retries = 0;
                    if (lfd.getUploadRetriesInAll() != null) {
                        retries = lfd.getUploadRetriesInAll().intValue();
                    }
                    // With the count from nextPendingFile, an item is abandoned when its 20th
                    // attempt fails; for example, retries 19 becomes 3 and is retried, while 20
                    // becomes -3.
                    if (retries >= 20) {
                        item.setLocal(-3);
                    } else
                        item.setLocal(3);

                    try {
                        // Storing the LocalFileData keeps the retry count and paths for the next
                        // attempt.
                        item.setData(gson.toJson(lfd));
                    } catch (Exception e) {
                    }
                    if (data.getLocal() == null || data.getLocal().intValue() != 5) {
                        data.setLocal(3);
                        PrenatalCareDao.Instance().updateCareData(data);
                    }
                    // delete temp file
                    File file = new File(lfd.getUploadTempPath());
                    file.delete();
                    // The record leaves the queue only after its last in-flight item has finished;
                    // update records (5) are posted with triggerNotice true.
                    if (!hasUploadingItem(data)) {
                        careDataList.remove(data);
                        if (data.getLocal() != null && data.getLocal().intValue() == 5) {
                            postCareDataNotification(data, true, true);
                        } else {
                            postCareDataNotification(data, false, true);
                        }
                    }
                }
            } else {
                // delete temp file
                File file = new File(lfd.getUploadTempPath());
                file.delete();
            }
        }
        handler.post(new ResumeUploadRunnable((PregnantUploader)PregnantUploader.this));
    }

    /**
     * isAct is false for onProgress and true for onActProgress; otherwise both post the same
     * runnable with the given values.
     */
    private void postProgress(final LocalFileData data, final long id, final long totalSize,
                              final float ratio, final long bid, final boolean isAct) {
        handler.post(new UploadProgressRunnable((PregnantUploader)PregnantUploader.this,
                data, id, totalSize, ratio, isAct, bid));
    }

    @Override
    public void onProgress(LocalFileData data, final long id, final long totalSize,
                           final float ratio, final long bid) {
        postProgress(data, id, totalSize, ratio, bid, false);
    }

    @Override
    public void onActProgress(LocalFileData data, final long id, final long totalSize,
                              final float ratio, final long bid) {
        postProgress(data, id, totalSize, ratio, bid, true);
    }

    /**
     * Marks the item failed (3) and the record failed unless it is in update state 5, saving the
     * record then. Once no item is in flight, the record leaves the queue and tellUser is passed
     * on as triggerUpload. nextPendingFile skips state 3, so the item waits for prepareCareData to
     * reset it.
     */
    private void markItemPending(LocalFileData lfd, boolean tellUser) {
        PrenatalCareReportItem item;
        synchronized (syncLock) {
            PrenatalCareData data = findCareDataById(lfd.getPid());
            if (data != null) {
                // mark this file as failed, so it can be retried next time
                item = getReportItem(data, lfd.getItemIndex());
                if (item != null) {
                    item.setLocal(3);
                    if (data.getLocal() == null || data.getLocal().
                            intValue() != 5) {
                        data.setLocal(3);
                        PrenatalCareDao.Instance().updateCareData(data);
                    }
                    if (!hasUploadingItem(data)) {
                        careDataList.remove(data);
                        if (data.getLocal() != null && data.getLocal().
                                intValue() == 5) {
                            postCareDataNotification(data, true, tellUser);
                        } else {
                            postCareDataNotification(data, false, tellUser);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the in-memory item changes, nothing is saved; allItemsUploaded counts it as done and
     * removeFailedItems drops it before submission.
     */
    private void markItemAbandoned(LocalFileData lfd) {
        PrenatalCareReportItem item;
        synchronized (syncLock) {
            PrenatalCareData data = findCareDataById(lfd.getPid());
            if (data != null) {
                // mark this file as abandoned
                item = getReportItem(data, lfd.getItemIndex());
                if (item != null) {
                    item.setLocal(-3);
                }
            }
        }
    }

    /**
     * The directory is not created here; if it is missing, uploadFile's createTempFile call fails
     * and the item is marked failed.
     */
    private String buildTempDirPath() {
        return new File(Config.CACHE_DIR, "tmp_pregnant_upload").getAbsolutePath();
    }

    public void switchNetworkType() {
        fileUploader.switchNetworkType();
    }
}
