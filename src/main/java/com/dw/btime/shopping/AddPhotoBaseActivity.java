/*
 * Base activity that starts the camera, the video recorder, the media pickers, the cloud album, an
 * external video clipper and an external photo/video editor for results, then turns each result
 * into a call to an empty protected hook that subclasses override. Request codes tie each launcher
 * to its case in onActivityResult, and the fields cameraFile, videoFile and videoTime carry a
 * pending capture or clip across that round trip, so they are written to the instance state. The
 * clip flow runs gallery pick, then clipVideo, then the clipper result, and can stop at an update
 * prompt and resume from InstallReceiver once the clipper package is installed. For upload,
 * createActivities groups picked photos by calendar day, splits big days at their widest time gaps
 * and packs each group into local pre-upload activities of at most nine items.
 * editActivityFromBCamera and editActivityFromRollBack write edited media back into an existing
 * activity and broadcast "edit_from_bcamera".
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.album.AlbumActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.UpdateVersionItem;
import com.dw.btime.shopping.engine.dao.CloudFileDao;
import com.dw.btime.shopping.mediapicker.MediaPicker;
import com.dw.btime.shopping.util.BCameraConstants;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTCustomDialog;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityTimeComparator;
import unnamed.AddPhotoCancelListener;
import unnamed.AddPhotoWaitCancelListener;
import unnamed.VersionUpdateListener;
import unnamed.DownloadDialogListener;
import unnamed.VideoClipDialogListener;
import unnamed.ClipParams;
import unnamed.DownloadInfo;

/**
 * Subclasses get results through the protected on* hooks, which do nothing here. Codes 200 to 211
 * pair each start call with its case in onActivityResult: 200 camera, 201 gallery photos, 202
 * recorder, 203 gallery video, 204 clipper, 207 and 208 cloud album, 210 and 211 external editor.
 */
public class AddPhotoBaseActivity extends BaseActivity {
    /**
     * Minimum size in bytes for a returned media file. A file that is missing or shorter than this
     * counts as corrupted and the corrupted-media tip is shown.
     */
    private static final int ERROR_TIP_LEN = 1024;
    /**
     * Sorts the per-photo ClipParams records before groupPhotosByDate looks for day boundaries.
     * Only entries that end up next to each other and share a day go into one group, so grouping
     * depends on this order.
     */
    private static final Comparator<ClipParams> dateComparator = new ActivityTimeComparator();
    /**
     * Output path handed to the camera app before request 200 starts, and read back when it
     * returns. It is kept in the saved instance state so it survives if the activity is recreated
     * while the camera is in front.
     */
    private String cameraFile;
    /**
     * Gallery video chosen through request 203. clipVideo sends it to the clipper, the 204 result
     * passes it to onCaptureVideo as the editable file, and it is then reset to an empty string.
     */
    private String videoFile;
    /**
     * Date of the pending clip. It is first taken from the gallery result and capped, and is
     * replaced by the clipper's converted create time only when that value is positive and below
     * the cap.
     */
    private long videoTime;
    /**
     * InstallReceiver resumes clipping only when the engine's current download id is positive and
     * equals this value. The starting value of -1 can therefore never match.
     */
    public long mDownloadId = -1;
    /**
     * Id returned by checkAppVersion when the clipper cannot be started and no download URL is
     * known. Other classes read and write it through the static accessors at the end of this
     * class.
     */
    private long versionCheckId = 0;
    /**
     * Set by registerApkReceiver and cleared by unregisterApkReceiver. Null means no receiver is
     * currently registered by this activity.
     */
    private InstallReceiver installReceiver;

    /**
     * Saves the three pending-flow fields under fixed keys. onRestoreInstanceState reads them back
     * under the same keys.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_file", cameraFile);
        outState.putString("video_file", videoFile);
        outState.putLong("video_time", videoTime);
    }

    /**
     * Restores what onSaveInstanceState stored. videoTime falls back to 0 when the key is absent.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraFile = savedInstanceState.getString("camera_file");
        videoFile = savedInstanceState.getString("video_file");
        videoTime = savedInstanceState.getLong("video_time");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterApkReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200: {
                    // The path is read into a local and the field cleared before the hook runs, so
                    // a later result cannot pick up a stale path. The photo time is the moment the
                    // result arrived, not a file date.
                    String file = cameraFile;
                    cameraFile = null;
                    onSelectPhoto(file, System.currentTimeMillis());
                }
                    break;
                case 201: {
                    // These defaults apply when data is null. Because multiSel then stays true,
                    // onSelectPhotoList is called with null lists and arrays.
                    boolean multiSel = true;
                    boolean autoImport = false;
                    String filename = null;
                    ArrayList<String> filenames = null;
                    long filedate = -1;
                    long[] filedates = null;
                    int[] widths = null;
                    int[] heights = null;
                    if (data != null) {
                        multiSel = data.getBooleanExtra("multi_sel", true);
                        autoImport = data.getBooleanExtra("auto_import", false);
                        // The picker's own multi_sel extra, not the launch arguments, decides
                        // whether the single-file or the array extras are read.
                        if(multiSel) {
                            filenames = data.getStringArrayListExtra("filename");
                            filedates = data.getLongArrayExtra("filedate");
                            widths = data.getIntArrayExtra("width");
                            heights = data.getIntArrayExtra("height");
                        } else {
                            filename = data.getStringExtra("filename");
                            filedate = data.getLongExtra("filedate", -1);
                        }
                    }
                    // file dates are capped at a fixed upper bound
                    if(multiSel) {
                        if(filedates != null) {
                            // The cap is applied in place, on the array taken from the result
                            // intent, so the hook receives the already adjusted dates.
                            for (int k = 0; k < filedates.length; k++) {
                                if (filedates[k] > 2555978400700L) {
                                    filedates[k] = 2555978400700L;
                                }
                            }
                        }
                        // autoImport passes on the result's auto_import extra, which defaults to
                        // false. The width and height arrays are forwarded as returned and may be
                        // null.
                        onSelectPhotoList(filenames, filedates, widths, heights, autoImport);
                    } else {
                        if (filedate > 2555978400700L) {
                            filedate = 2555978400700L;
                        }
                        onSelectPhoto(filename, filedate);
                    }
                }
                    break;
                // Recorder result. The same path goes in as both the captured file and the
                // editable file, and the Uri extra is forwarded unchanged.
                case 202: {
                    if(data != null) {
                        String videoFilename = data.getStringExtra("filename");
                        Uri uri = data.getParcelableExtra("uri");
                        int width = data.getIntExtra("width", 0);
                        int height = data.getIntExtra("height", 0);
                        long filedate = data.getLongExtra("filedate", -1);
                        int duration = data.getIntExtra("duration", 0);
                        if (filedate > 2555978400700L) {
                            filedate = 2555978400700L;
                        }
                        // A missing or short file is replaced by null and the tip is shown, but
                        // the hook is still called so the subclass sees the failed capture.
                        if(videoFilename != null) {
                            File f = new File(videoFilename);
                            if(!f.exists()
                                    || (f.length() < ERROR_TIP_LEN)) {
                                videoFilename = null;
                                CommonUI.showTipInfo(AddPhotoBaseActivity.this, R.string.str_media_corrupted);
                            }
                        }
                        onCaptureVideo(videoFilename, videoFilename, uri, width, height, filedate, duration);
                    }
                }
                    break;
                // Gallery video result. The path and capped date are stored in fields because the
                // clipper result handled by case 204 needs them later.
                case 203: {
                    if (data != null) {
                        videoFile = data.getStringExtra("filename");
                        videoTime = data.getLongExtra("filedate", -1);
                        if (videoTime > 2555978400700L) {
                            videoTime = 2555978400700L;
                        }
                        // Starts the clip flow. clipVideo can instead show an update dialog or
                        // start a version check, and then no 204 result follows.
                        clipVideo();
                    }
                }
                break;
                // Clipper result. create_time is 0 when the extra is missing, and only positive
                // values are converted with Utils.transferUTC2GMC.
                case 204: {
                    if(data != null) {
                        String videoFilename = data.getStringExtra("output_file");
                        int duration = data.getIntExtra("duration", 0);
                        long filedate = data.getLongExtra("create_time", 0);
                        if (filedate > 0) {
                            filedate = Utils.transferUTC2GMC(filedate);
                        }
                        if(videoFilename != null) {
                            File f = new File(videoFilename);
                            if(!f.exists()
                                    || (f.length() < ERROR_TIP_LEN)) {
                                videoFilename = null;
                                CommonUI.showTipInfo(AddPhotoBaseActivity.this, R.string.str_media_corrupted);
                            }
                        }
                        // The converted time replaces videoTime only inside the open range from 0
                        // to the cap. For example, a create_time of 0 leaves the date taken from
                        // the gallery result in place.
                        if(filedate > 0 && filedate < 2555978400700L) {
                            videoTime = filedate;
                        }
                        // The clipped output is the captured file and the original gallery file is
                        // the editable one. Clearing videoFile afterwards stops a later clipVideo
                        // call from reusing the old source.
                        onCaptureVideo(videoFilename, videoFile, null, 0, 0, videoTime, duration);
                        videoFile = "";
                    }
                }
                    break;
                // The returned Uri's string form is checked as a plain file path. A missing or
                // short file shows the corrupted-media tip, and this case calls no hook.
                case 205: {
                    if (data != null) {
                        Uri uri = data.getData();
                        String photos = null;
                        if (uri != null) {
                            photos = uri.toString();
                        }
                        if (photos != null) {
                            File f = new File(photos);
                            if(!f.exists()
                                    || (f.length() < ERROR_TIP_LEN)) {
                                CommonUI.showTipInfo(AddPhotoBaseActivity.this, R.string.str_media_corrupted);
                                return;
                            }
                        }
                    }
                }
                // Video editor result. Each list extra contributes only its first element, guarded
                // against null lists, empty lists and null elements, and falls back to 0
                // otherwise.
                break;
                case 206: {
                    if (data != null) {
                        Uri uri = data.getData();
                        String videoFilename = null;
                        if (uri != null) {
                            videoFilename = uri.toString();
                        }
                        if (videoFilename != null) {
                            File f = new File(videoFilename);
                            if(!f.exists()
                                    || (f.length() < ERROR_TIP_LEN)) {
                                CommonUI.showTipInfo(AddPhotoBaseActivity.this, R.string.str_media_corrupted);
                                return;
                            }
                        }
                    }
                }
                break;
                case 207: {
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra("filename");
                        ArrayList<String> filedates = data.getStringArrayListExtra("filedate");
                        onSelectCloudPhotos(photos, filedates);
                    }
                }
                break;
                case 208: {
                    if (data != null) {
                        ArrayList<String> videos = data.getStringArrayListExtra("filename");
                        if(videos != null) {
                            onSelectCloudVideo(videos.get(0));
                        } else {
                            onSelectCloudVideo(null);
                        }
                    }
                }
                break;
                case 210: {
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra("saved_path");
                        String extInfo = data.getStringExtra("ext_info");
                        String photo = null;
                        if (photos != null && !photos.isEmpty()) {
                            photo = photos.get(0);
                        }
                        onEditPhoto(photo, extInfo);
                    }
                }
                break;
                case 211: {
                    if (data != null) {
                        ArrayList<String> filenames = data.getStringArrayListExtra("saved_path");
                        String extInfo = data.getStringExtra("ext_info");
                        String filename = null;
                        if (filenames != null && !filenames.isEmpty()) {
                            filename = filenames.get(0);
                        }

                        int width = 0;
                        List<Integer> widths = data.getIntegerArrayListExtra("width");
                        if(widths != null && !widths.isEmpty() && widths.get(0) != null){
                            width = widths.get(0);
                        }

                        int height = 0;
                        List<Integer> heights = data.getIntegerArrayListExtra("height");
                        if(heights != null && !heights.isEmpty() && heights.get(0) != null){
                            height = heights.get(0);
                        }

                        long filedate = 0;
                        // create_time comes back as a serializable list of Long, not as a long
                        // array, so it is cast here.
                        List<Long> filedates = (ArrayList<Long>) data.getSerializableExtra("create_time");
                        if(filedates != null && !filedates.isEmpty() && filedates.get(0) != null){
                            filedate = filedates.get(0);
                            if(filedate > 0){
                                filedate = Utils.transferUTC2GMC(filedate);
                            }
                        }

                        int duration = 0;
                        List<Integer> durations = data.getIntegerArrayListExtra("duration");
                        if(durations != null && !durations.isEmpty() && durations.get(0) != null){
                            duration = durations.get(0);
                        }

                        // Date fallback. A missing or non-positive time becomes the current time,
                        // and an overlarge one is capped. For example, an empty create_time list
                        // leaves filedate at 0, so the current time is used.
                        if(filedate <= 0) {
                            filedate = System.currentTimeMillis();
                        } else if(filedate > 2555978400700L) {
                            filedate = 2555978400700L;
                        }

                        onEditVideo(filename, width, height, filedate, duration, extInfo);
                    }
                }
                break;

            }
        } else {
            // For a cancelled or failed result, these codes undo the gesture and ad-screen
            // broadcasts sent when their screen was started. Code 209 is listed here, but this
            // class starts nothing with that code.
            switch (requestCode) {
                case 200:
                case 204:
                case 209:
                case 210:
                case 211:
                    Utils.sendGestureBroadcast(AddPhotoBaseActivity.this, true);
                    Utils.sendAdScreenBroadcast(this, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 256: {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.str_uploading));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setOnCancelListener(new AddPhotoCancelListener(this));
                return dialog;
            }
            case 257: {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.str_loading));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setOnCancelListener(new AddPhotoWaitCancelListener(this));
                return dialog;
            }
            default: {
                return super.onCreateDialog(id);
            }
        }
    }

    /**
     * dismissDialog throws IllegalArgumentException when dialog 256 was never shown. Catching it
     * lets callers hide the dialog without tracking whether it is up.
     */
    public void hideWaitDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException ex) {
            //Do nothing here.
        }
    }

    /**
     * Every exception from showDialog is swallowed, so a failed show leaves no dialog and raises
     * no error.
     */
    public void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as hideWaitDialog, for the loading dialog 257.
     */
    protected void hideLoadDataDialog() {
        try {
            dismissDialog(257);
        } catch (IllegalArgumentException ex) {
            //Do nothing here.
        }
    }

    /**
     * Same pattern as showWaitDialog, for the loading dialog 257.
     */
    protected void showLoadDataDialog() {
        try {
            showDialog(257);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/commons/app/update", new VersionUpdateListener(AddPhotoBaseActivity.this));
    }

    /**
     * Hook for a single photo from the camera or gallery. The time is either the capture moment or
     * the capped file date, and filename may be null.
     */
    protected void onSelectPhoto(String filename, long time) {

    }

    /**
     * Hook for a multi-select gallery result. The lists and arrays are index-aligned as returned
     * and any of them may be null.
     */
    protected void onSelectPhotoList(ArrayList<String> filenames, long[] filedates, int[] widths, int[] heights, boolean autoImport) {

    }

    /**
     * Hook for a recorded or clipped video. filename is null when the file was missing or shorter
     * than ERROR_TIP_LEN.
     */
    protected void onCaptureVideo(String filename, String editableFile, Uri uri, int width, int height, long filedate, int duration) {

    }

    /**
     * Hook for cloud album photos, with dates as strings.
     */
    protected void onSelectCloudPhotos(List<String> filenames, ArrayList<String> filedates) {

    }

    /**
     * Hook for one cloud album video, or null.
     */
    protected void onSelectCloudVideo(String filename) {

    }

    /**
     * Hook for a photo returned by the external editor, with the ext info that was passed in when
     * it was launched.
     */
    protected void onEditPhoto(String path, String extInfo) {

    }

    /**
     * Hook for a video returned by the external editor, with the defaults and date fallback
     * already applied.
     */
    protected void onEditVideo(String filename, int width, int height, long filedate, int duration, String extInfo) {

    }

    /**
     * When the clipper package is installed and a newer version is flagged, the update prompt may
     * take over and nothing is launched. Otherwise, with a non-empty videoFile, the clipper is
     * started for request 204. If it is not installed, the method shows a download dialog when a
     * URL is known, or else starts a version check and shows the wait dialog.
     */
    public void clipVideo() {
        Config config = BTEngine.singleton().getConfig();
        UpdateVersionItem updateItem = config.getVideoVersionItem();
        String filename = null;

        // The && operators short-circuit, so checkVideoClipperUpdate, which shows a dialog and
        // records the prompt time, runs only when the package exists and an update is flagged.
        // When it returns false, for example because it prompted less than a day ago, the clipper
        // launches anyway.
        if (Utils.checkApkExist(this, "com.dw.videoclipper")
                && updateItem != null && updateItem.isHasNewVersion()
                && checkVideoClipperUpdate(AddPhotoBaseActivity.this, updateItem.getDownloadUrl(), updateItem.getDes())) {

        } else {
            if (!TextUtils.isEmpty(videoFile)) {
                filename = videoFile;
                // The clipper's main activity is addressed by explicit component. Output location,
                // size, duration and bitrate limits all come from Config and Utils.
                Intent intent = new Intent(Intent.ACTION_MAIN)
                        .setComponent(
                                new ComponentName("com.dw.videoclipper",
                                        "com.dw.videoclipper.MainActivity"))
                        .putExtra("input_file", filename.toString())
                        .putExtra("output_path", Config.getCaptureTempPath())
                        .putExtra("max_width", Utils.getMaxVideoWidth())
                        .putExtra("max_height", Utils.getMaxVideoHeight())
                        .putExtra("max_duration", Utils.getMaxVideoDuration())
                        .putExtra("out_bitrate", Utils.getMaxVideoBitrate())
                        .putExtra("hw_support", Utils.getVideoClipHWSupport())
                        .putExtra("out_bitrate_soft", Utils.getMaxVideoBitrateSoft())
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                try {
                    startActivityForResult(intent, 204);
                    // These broadcasts are sent only after startActivityForResult returns without
                    // throwing. A non-OK result for 204 reverses them.
                    Utils.sendGestureBroadcast(AddPhotoBaseActivity.this, false);
                    Utils.sendAdScreenBroadcast(this, true);
                } catch (ActivityNotFoundException e) {
                    if (updateItem != null && !TextUtils.isEmpty(updateItem.getDownloadUrl())) {
                        showClipUpgradeDialog(updateItem.getDownloadUrl());
                    } else {
                        // The returned id is stored so that a later update response can be matched
                        // to this check. The wait dialog stays up until something hides it.
                        versionCheckId = BTEngine.singleton().getCommonMgr().checkAppVersion(
                                "btve.android",
                                BTEngine.singleton().getConfig().getVideoVersionCode());
                        showWaitDialog();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Launches the in-app recorder only with a valid SD card and enough free space. The video
     * directory is created first if it is missing. The result arrives as request 202.
     */
    public void captureVideo() {
        if (!Utils.isSDCardValid()) {
            CommonUI.showTipInfo(AddPhotoBaseActivity.this, getString(R.string.sd_unmounted));
        } else if (isLowSDAvailableStore()) {
            showLowSDStorePrompt();
        } else {
            File videoDir = new File(Config.getVideoPath());
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
            Intent intent = new Intent(AddPhotoBaseActivity.this, VideoRecorder.class);
            intent.putExtra("max_duration", Utils.getMaxVideoDuration());
            startActivityForResult(intent, 202);
        }
    }

    /**
     * Camera capture with generation type 1, after the storage check. selectPhotoFromCamera(int)
     * checks storage again.
     */
    protected void selectPhotoFromCamera() {
        if (isLowSDAvailableStore()) {
            showLowSDStorePrompt();
        } else {
            selectPhotoFromCamera(1);
        }
    }

    /**
     * Differs from the no-argument overload only in passing generation type 0. The boolean
     * argument is not used in the call.
     */
    public void selectPhotoFromCamera(boolean isNeedCheckMd5) {
        if (isLowSDAvailableStore()) {
            showLowSDStorePrompt();
        } else {
            selectPhotoFromCamera(0);
        }
    }
    /**
     * cameraFile must be set before startActivityForResult, because case 200 reads it when the
     * result arrives. The gesture and ad-screen broadcasts come after the try block, so they are
     * sent even when no camera app is found and the no-app tip is shown.
     */
    protected void selectPhotoFromCamera(int generType) {
        if (!Utils.isSDCardValid()) {
            CommonUI.showTipInfo(AddPhotoBaseActivity.this, getString(R.string.sd_unmounted));
        } else if (isLowSDAvailableStore()) {
            showLowSDStorePrompt();
        }
       else {
            try {
                cameraFile = CommonUI.getPhotoFileNameForCameraCapture();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFile)));
                startActivityForResult(intent, 200);
            } catch (ActivityNotFoundException e) {
                CommonUI.showTipInfo(AddPhotoBaseActivity.this, getString(R.string.str_no_app));
            }
            Utils.sendGestureBroadcast(AddPhotoBaseActivity.this, false);
            Utils.sendAdScreenBroadcast(this, true);
        }
    }
    
    /**
     * Single video picked from the gallery. Request 203 leads straight into clipVideo.
     */
    public void selectVideoFromGallery(long bid, boolean upload) {
        if (isLowSDAvailableStore()) {
            showLowSDStorePrompt();
        } else {
            try {
                Intent intent = new Intent(AddPhotoBaseActivity.this, MediaPicker.class);
                intent.putExtra("sel_video", true);
                intent.putExtra("multi_sel", false);
                intent.putExtra("bid", bid);
                intent.putExtra("upload_flag", upload);
                startActivityForResult(intent, 203);
            } catch (ActivityNotFoundException e) {
                CommonUI.showTipInfo(AddPhotoBaseActivity.this, getString(R.string.str_no_app));
            }
        }
    }

    /**
     * Single photo from the gallery, with max 1 and no multi-select. Case 201 still reads
     * multi_sel from the result, where it defaults to true.
     */
    protected void selectPhotoFromGallery(long bid, boolean upload) {
        if (isLowSDAvailableStore()) {
            showLowSDStorePrompt();
        } else {
            selectPhotoFromGallery(1, false, bid, upload);
        }
    }

    /**
     * General gallery launcher for request 201. bid and upload_flag are passed through for the
     * picker to use.
     */
    public void selectPhotoFromGallery(int maxCount, boolean multiSel, long bid, boolean upload) {
        if (isLowSDAvailableStore()) {
            showLowSDStorePrompt();
        } else {
            try {
                Intent intent = new Intent(AddPhotoBaseActivity.this, MediaPicker.class);
                intent.putExtra("multi_sel", multiSel);
                intent.putExtra("max_photos", maxCount);
                intent.putExtra("bid", bid);
                intent.putExtra("upload_flag", upload);
                startActivityForResult(intent, 201);
            } catch (ActivityNotFoundException e) {
                CommonUI.showTipInfo(AddPhotoBaseActivity.this, getString(R.string.str_no_app));
            }
        }
    }
    
    /**
     * Shares request 201 with the plain gallery launcher. The picker's returned auto_import extra
     * is what tells case 201 to pass autoImport as true.
     */
    public void importPhotoFromGallery(int maxCount, long bid, boolean upload) {
        if (isLowSDAvailableStore()) {
            showLowSDStorePrompt();
        } else {
            try {
                Intent intent = new Intent(AddPhotoBaseActivity.this, MediaPicker.class);
                intent.putExtra("auto_import", true);
                intent.putExtra("multi_sel", true);
                intent.putExtra("max_photos", maxCount);
                intent.putExtra("bid", bid);
                intent.putExtra("upload_flag", upload);
                startActivityForResult(intent, 201);
            } catch (ActivityNotFoundException e) {
                CommonUI.showTipInfo(AddPhotoBaseActivity.this, getString(R.string.str_no_app));
            }
        }
    }
    
    /**
     * Cloud album in picker mode with media_type 1 for photos. The result comes back as request
     * 207.
     */
    protected void selectPhotoFromCloudAlbum(long bid, int count, boolean isMall, boolean needCheck, boolean multiSel) {
        try {
            Intent intent = new Intent(AddPhotoBaseActivity.this, AlbumActivity.class);
            intent.putExtra("media_picker", true);
            intent.putExtra("bid", bid);
            intent.putExtra("multi_sel", multiSel);
            intent.putExtra("max_photos", count);
            intent.putExtra("is_from_mall", isMall);
            intent.putExtra("need_check_max", needCheck);
            intent.putExtra("media_type", 1);
            startActivityForResult(intent, 207);
        } catch (ActivityNotFoundException e) {
            CommonUI.showTipInfo(AddPhotoBaseActivity.this, getString(R.string.str_no_app));
        }
    }
    
    /**
     * Same launch as the shorter overload, plus the previous selection state so the album can
     * reopen where the user left off. last_select_file is added only when non-empty, so the extra
     * is absent rather than empty.
     */
    protected void selectPhotoFromCloudAlbum(long bid, int count, boolean isMall, boolean needCheck, boolean multiSel, boolean needMallSelectDlg,
                                             int lastSelectStatusPos, int lastSelectYear, int lastSelectMonth, int lastSelectType, int lastSelectView,
                                             int lastSelectAlbumPos, ArrayList<String> lastSelectFile) {
        try {
            Intent intent = new Intent(AddPhotoBaseActivity.this, AlbumActivity.class);
            intent.putExtra("media_picker", true);
            intent.putExtra("bid", bid);
            intent.putExtra("multi_sel", multiSel);
            intent.putExtra("max_photos", count);
            intent.putExtra("is_from_mall", isMall);
            intent.putExtra("need_check_max", needCheck);
            intent.putExtra("need_mall_select_dlg", needMallSelectDlg);
            intent.putExtra("media_type", 1);
            intent.putExtra("last_select_status_pos", lastSelectStatusPos);
            intent.putExtra("last_select_album_pos", lastSelectAlbumPos);
            intent.putExtra("last_select_year", lastSelectYear);
            intent.putExtra("last_select_month", lastSelectMonth);
            intent.putExtra("last_select_type", lastSelectType);
            intent.putExtra("last_select_view", lastSelectView);
            if(lastSelectFile != null && !lastSelectFile.isEmpty()){
                intent.putStringArrayListExtra("last_select_file", lastSelectFile);
            }
            startActivityForResult(intent, 207);
        } catch (ActivityNotFoundException e) {
            CommonUI.showTipInfo(AddPhotoBaseActivity.this, getString(R.string.str_no_app));
        }
    }

    /**
     * Cloud album limited to one video, with media_type 2, returning as request 208.
     */
    protected void selectVideoFromCloudAlbum(long bid) {
        try {
            Intent intent = new Intent(AddPhotoBaseActivity.this, AlbumActivity.class);
            intent.putExtra("media_picker", true);
            intent.putExtra("bid", bid);
            intent.putExtra("multi_sel", false);
            intent.putExtra("max_photos", 1);
            intent.putExtra("media_type", 2);
            startActivityForResult(intent, 208);
        } catch (ActivityNotFoundException e) {
            CommonUI.showTipInfo(AddPhotoBaseActivity.this, getString(R.string.str_no_app));
        }
    }

    /**
     * Opens the external editor only when it is installed with a version code above 19. The ids
     * are joined as "bid_actId_itemId" into the ext info that comes back with request 210.
     * Otherwise a help page is opened in Help. Result is recorded as YES whenever the editor
     * branch is taken, even if starting it threw ActivityNotFoundException.
     */
    public void editPhotoFromBCamera(long bid, long activeId, long itemId, String filePath, String extInfo) {
        Map<String, String> arg = new HashMap<String, String>();
        if (BCameraConstants.isBCameraInstalled(this)
                && BCameraConstants.getBCameraVersionCode(this) > 19) {
            try {
                Intent intent = BCameraConstants.initEditPhotoIntent(filePath, extInfo,
                        joinIds(bid, activeId, itemId));
                startActivityForResult(intent, 210);
                Utils.sendGestureBroadcast(AddPhotoBaseActivity.this, false);
                Utils.sendAdScreenBroadcast(this, true);
            } catch (ActivityNotFoundException e) {
                CommonUI.showTipInfo(AddPhotoBaseActivity.this, getString(R.string.str_no_app));
            }
            arg.put("Result", "YES");
        } else {
            Intent intent = new Intent(this, Help.class);
            intent.putExtra("webview_url", "http://static.example/app/html/index.html");
            startActivity(intent);
            arg.put("Result", "NO");
        }
        arg.put("Type", "Photo");
        // Analytics event recording whether the editor path was taken and the media type.
        Flurry.logEvent("Click Media Edit", arg);
    }

    /**
     * Video counterpart of editPhotoFromBCamera. It uses the video edit intent and request 211 and
     * records Type as Video.
     */
    protected void editVideoFromBCamera(long bid, long activeId, long itemId, String filePath, String extInfo) {
        Map<String, String> arg = new HashMap<String, String>();
        if (BCameraConstants.isBCameraInstalled(this)
                && BCameraConstants.getBCameraVersionCode(this) > 19) {
            try {
                Intent intent = BCameraConstants.initEditVideoIntent(filePath, extInfo,
                        joinIds(bid, activeId, itemId));
                startActivityForResult(intent, 211);
                Utils.sendGestureBroadcast(AddPhotoBaseActivity.this, false);
                Utils.sendAdScreenBroadcast(this, true);
            } catch (ActivityNotFoundException e) {
                CommonUI.showTipInfo(AddPhotoBaseActivity.this, getString(R.string.str_no_app));
            }
            arg.put("Result", "YES");
        } else {
            Intent intent = new Intent(this, Help.class);
            intent.putExtra("webview_url", "http://static.example/app/html/index.html");
            startActivity(intent);
            arg.put("Result", "NO");
        }
        arg.put("Type", "Video");
        Flurry.logEvent("Click Media Edit", arg);
    }


    /**
     * Opens OriginFileActivity for file id fid and its secret. bid and actId are added only when
     * positive. Request 136 has no case in this class's onActivityResult.
     */
    protected void toOriginFile(long fid, String secret, long bid, long id, boolean isVideo) {
        Map<String, String> arg = new HashMap<String, String>();
        Intent intent = new Intent(AddPhotoBaseActivity.this, OriginFileActivity.class);
        intent.putExtra("id", fid);
        intent.putExtra("secret", secret);
        if (bid > 0) {
            intent.putExtra("bid", bid);
        }
        if (id > 0) {
            intent.putExtra("actId", id);
        }
        startActivityForResult(intent, 136);
        if (isVideo) {
            arg.put("Type", "Video");
        } else {
            arg.put("Type", "Photo");
        }
        Flurry.logEvent("Click Media Ori ", arg);
    }

    /**
     * A null fileData or null duration counts as 0 and therefore as short. The limit is 5 * 1000 =
     * 5000 ms, so 4999 shows the tip and returns true, while 5000 returns false.
     */
    protected boolean isVideoDurationShort(FileData fileData) {
        long duration = 0;
        if (fileData != null && fileData.getDuration() != null) {
            duration = fileData.getDuration();
        }
        if (duration < 5 * 1000) {
            CommonUI.showTipInfo(this, R.string.str_video_clip_short_tip);
            return true;
        }
        return false;
    }
    
    /**
     * Does nothing for an empty URL. The dialog text depends on BCameraConstants.isBCamaraOpen,
     * and the download button is handled by DownloadDialogListener with the URL.
     */
    private void showClipUpgradeDialog(String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            BTCustomDialog.showTextDialog(AddPhotoBaseActivity.this,
                    R.string.str_bcamera_video_update_dlg_title,
                    BCameraConstants.isBCamaraOpen(this) ? R.string.str_bcamera_video_update_dlg_tip_ex : R.string.str_bcamera_video_update_dlg_tip,
                    true, R.string.str_download,
                    R.string.str_cancel, new DownloadDialogListener(this, downloadUrl));
        }
    }

    /**
     * Returns true only when it actually shows the update dialog, and clipVideo then skips the
     * launch. The prompt is rate-limited to once per 24 * 60 * 60 * 1000 = 86,400,000 ms by the
     * time stored in Config. For example, with a stored time of 0 it prompts and records the
     * current time.
     */
    private boolean checkVideoClipperUpdate(Context context, String target, String des) {
        boolean isShowDialog = true;
        if (target == null || target.equals("")) {
            isShowDialog = false;
        } else {
            Config config = BTEngine.singleton().getConfig();
            long lastUpdate = config.getUpdateVideoTime();
            if (System.currentTimeMillis() - lastUpdate > 24 * 60 * 60 * 1000) {
                BTDialog.showCommonDialog(context, context.getResources().getString(R.string.str_videoclipper_update_title), des, null, true,
                        context.getResources().getString(R.string.str_yes), context.getResources().getString(R.string.str_no),
                        new VideoClipDialogListener(AddPhotoBaseActivity.this, target, context));
                config.setUpdateVideoTime(System.currentTimeMillis());
            } else {
                isShowDialog = false;
            }
        }
        return isShowDialog;
    }

    /**
     * Listens for the custom "action_applist_changed" broadcast, so InstallReceiver only sees
     * package changes that some component re-sends under that action.
     */
    protected void registerApkReceiver() {
        installReceiver = new InstallReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_applist_changed");
        registerReceiver(installReceiver, filter);
    }

    /**
     * Clears the field after unregistering, so a second call does nothing.
     */
    private void unregisterApkReceiver() {
        if(installReceiver != null) {
            unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }

    /**
     * Static nested receiver that holds an explicit reference to its activity instead of an
     * implicit outer one.
     */
    public static class InstallReceiver extends BroadcastReceiver {
        final AddPhotoBaseActivity activity;
        public InstallReceiver(AddPhotoBaseActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_applist_changed".equals(intent.getAction())
                    && intent != null) {
                String strExtra = intent.getStringExtra("package_name");
                if ("com.dw.videoclipper".equals(strExtra)) {
                    Config config = BTEngine.singleton().getConfig();
                    int versionCode = BCameraConstants.getBCameraVersionCode(context);
                    if (versionCode > 0) {
                        UpdateVersionItem item = config.getVideoVersionItem();
                        // For example, with lastVersionCode 30 and installed version code 30,
                        // hasNewVersion becomes false and the item is saved back to Config, so
                        // clipVideo stops prompting.
                        if (item != null && item.getLastVersionCode() <= versionCode) {
                            item.setHasNewVersion(false);
                            BTEngine.singleton().getConfig().setVideoVersionItem(item);
                        }
                    }

                    long downloadId = BTEngine.singleton().getCommonMgr().getDownloadId();
                    // All three must hold: a positive engine download id, equality with this
                    // activity's mDownloadId, and the config flag. The flag is cleared after
                    // clipping restarts, so one install triggers one resume.
                    if (downloadId > 0 && downloadId == activity.getDownloadId()
                            && config.needClipAfterInstall()) {
                        activity.clipVideoAfterInstall();
                        config.setNeedClipAfterInstall(false);
                    }
                }
            }
        }
    }

    /**
     * Called by InstallReceiver after the clipper is installed. By default it reruns clipVideo
     * with the stored videoFile.
     */
    protected void clipVideoAfterInstall() {
        clipVideo();
    }

    public long getDownloadId() {
        return mDownloadId;
    }

    /**
     * One id gives its plain string, several give a "_"-joined string, and null or empty input
     * gives null. For example, (12, 34, 56) gives "12_34_56". Null entries are skipped, so (1,
     * null) gives "1_".
     */
    private String joinIds(Long... ids) {
        String idsStr = null;
        if (ids != null && ids.length > 0) {
            if (ids.length == 1) {
                idsStr = String.valueOf(ids[0]);
            } else {
                StringBuilder idsBuilder = new StringBuilder();
                for (int i = 0; i < ids.length; i++) {
                    Long id = ids[i];
                    if (id != null) {
                        if (i == ids.length - 1) {
                            idsBuilder.append(id);
                        } else {
                            idsBuilder.append(id).append("_");
                        }
                    }
                }
                idsStr = idsBuilder.toString();
            }
        }
        return idsStr;
    }

    /**
     * Reverses joinIds. The text is split on "_" and each part parsed, with parts that do not
     * parse left as 0. For example, "12_34_56" gives {12, 34, 56} and "12_x" gives {12, 0}. Empty
     * text gives null.
     */
    protected long[] parseBCameraExtInfo(String extInfo) {
        long[] ids = null;
        if (!TextUtils.isEmpty(extInfo)) {
            String[] temp = extInfo.split("_");
            if (temp != null && temp.length > 0) {
                ids = new long[temp.length];
                for (int i = 0; i < temp.length; i++) {
                    try {
                        ids[i] = Long.valueOf(temp[i]);
                    } catch (Exception e) {

                    }
                }
            }
        }
        return ids;
    }

    /**
     * Each day group is cut into activities of at most nine items. Every activity gets a temporary
     * id counting down from -1000 and takes its time from the date of its first item. The whole
     * list is registered with the activity manager as pre-upload and also returned. For example, a
     * group of 12 photos yields one activity of 9 and one of 3.
     */
    protected ArrayList<Activity> createActivities(long bid, ArrayList<String> filenames, long[] filedate,
                                                  int[] widths, int[] heights) {
        ArrayList<ArrayList<DownloadInfo>> listGroups = groupPhotosByDate(filenames, filedate, widths, heights);
        ArrayList<Activity> activities = new ArrayList<Activity>();
        if(listGroups != null) {
            long tempActId = -1000;
            for(int i =0; i< listGroups.size(); i++) {
                int count = 0;
                Activity activity = null;
                ArrayList<DownloadInfo> listCount = listGroups.get(i);
                for(int j=0; j< listCount.size(); j++) {
                    DownloadInfo filePath = listCount.get(j);
                    // Trace of count: the first item creates an activity and sets count to 1, the
                    // next eight raise it to 9, and the tenth sees 9, starts a new activity and
                    // resets count to 1.
                    if(count == 0) {
                        // DownloadInfo.size holds the photo's date in milliseconds, set in
                        // groupPhotosByDate, so it becomes the activity time.
                        activity = createPreUploadActivity(bid, filePath.size, tempActId);
                        activities.add(activity);
                        count++;
                        tempActId--;
                    } else {
                        if(count >= 9) {
                            activity =  createPreUploadActivity(bid, filePath.size, tempActId);
                            activities.add(activity);
                            tempActId--;
                            count = 0;
                        }
                        count++;
                    }
                    // Each item is inserted at index 0, so an activity lists its photos in the
                    // reverse of group order.
                    List<ActivityItem> items = activity.getItemList();
                    ActivityItem item = new ActivityItem();
                    LocalFileData fileData = new LocalFileData();
                    String temp = Utils.getFileType(filePath.path);
                    fileData.setFileType(BTEngine.singleton().getConfig().getFileTypeByExt(temp));
                    // The item points at an upload temp path derived from the source path, and the
                    // source path is kept separately in srcFilePath.
                    String uploadFile = Utils.getUploadTempPath(filePath.path, Config.getUploadActPath());
                    fileData.setFilePath(uploadFile);
                    fileData.setSrcFilePath(filePath.path);
                    fileData.setWidth(filePath.width);
                    fileData.setHeight(filePath.height);
                    Gson gLocal = GsonUtil.createGson();
                    String itemData = gLocal.toJson(fileData);
                    item.setData(itemData);
                    item.setActid(null);
                    item.setLocal(1);
                    item.setType(0);
                    items.add(0, item);
                    activity.setItemNum(items.size());
                    activity.setOwnerName(ActiListItem.getLocalCommentOwner(BTEngine.singleton().getUserMgr().getUID(), bid));
                }
            }
        }
        BTEngine.singleton().getActivityMgr().addPreUploadActis(activities);
        return activities;
    }

    /**
     * Reuses ClipParams fields as plain holders: mode is the original index, duration the date in
     * milliseconds, and sampleRate, channels and quality the year, zero-based month and day in the
     * default time zone. filedate, widths and heights must be at least as long as filenames. The
     * sorted records are cut into runs of the same day and passed to splitLargeGroups.
     */
    private ArrayList<ArrayList<DownloadInfo>> groupPhotosByDate(ArrayList<String> filenames, long[] filedate,
                                                                int[] widths, int[] heights) {
        ArrayList<ArrayList<DownloadInfo>> listGroup = new ArrayList<ArrayList<DownloadInfo>>();
        ArrayList<ClipParams> listTemp = new ArrayList<ClipParams>(filenames.size());
        Calendar calrightNow = Calendar.getInstance();
        int count = filenames.size();
        for (int i = 0; i < count; i++) {
            calrightNow.setTimeInMillis(filedate[i]);
            ClipParams params = new ClipParams(null);
            params.mode = i;
            params.duration = filedate[i];
            params.sampleRate = calrightNow.get(Calendar.YEAR);
            params.channels = calrightNow.get(Calendar.MONTH );
            params.quality = calrightNow.get(Calendar.DAY_OF_MONTH);
            listTemp.add(params);
        }

        Collections.sort(listTemp, dateComparator);

        ArrayList<DownloadInfo> listGroupList = null;
        ClipParams paramsLast = null;
        for (int i = 0; i < count; i++) {
            if (paramsLast == null) {
                paramsLast = listTemp.get(i);
                listGroupList = new ArrayList<DownloadInfo>();
                listGroup.add(listGroupList);
            } else {
                ClipParams item = listTemp.get(i);
                // A new group starts whenever year, month or day differs from the previous record
                // in sorted order.
                if ((item.sampleRate != paramsLast.sampleRate) ||
                        (item.channels != paramsLast.channels) ||
                        (item.quality != paramsLast.quality)) {
                    listGroupList = new ArrayList<DownloadInfo>();
                    listGroup.add(listGroupList);
                }
                paramsLast = item;
            }

            // The output record's fields are filled through paramsLast.mode, which indexes back
            // into the unsorted input arrays.
            DownloadInfo bitmap = new DownloadInfo(null);
            bitmap.path = filenames.get(paramsLast.mode);
            bitmap.width = widths[paramsLast.mode];
            bitmap.height = heights[paramsLast.mode];
            bitmap.size = paramsLast.duration;
            listGroupList.add(bitmap);
        }
        listGroup = splitLargeGroups(listGroup);
        return listGroup;
    }

    // Keeps splitting until no group holds more than 9 items or the group count stops changing.
    private ArrayList<ArrayList<DownloadInfo>> splitLargeGroups(ArrayList<ArrayList<DownloadInfo>> listGroup) {
        ArrayList<ArrayList<DownloadInfo>> listDest = splitLargestGap(listGroup);
        int lastGroupCount = listDest.size();
        int curGroupCount = 0;
        // lastGroupCount starts as the size after the first split and curGroupCount starts at 0,
        // so the loop runs at least once while any group has more than 9 items. It stops when a
        // pass adds no groups.
        while ((!allGroupsSmall(listDest)) && (lastGroupCount > 0 || curGroupCount > 0)
                && (lastGroupCount != curGroupCount)) {
            lastGroupCount = listDest.size();
            listDest = splitLargestGap(listDest);
            curGroupCount = listDest.size();
        }
        return listDest;
    }

    /**
     * Null lists and null groups count as small. Only a group with more than 9 items makes this
     * return false.
     */
    private boolean allGroupsSmall(ArrayList<ArrayList<DownloadInfo>> listGroup) {
        if(listGroup != null) {
            for (int i = 0; i < listGroup.size(); i++) {
                ArrayList<DownloadInfo> group = listGroup.get(i);
                if(group != null && group.size() > 9) {
                    return false;
                }
            }
        }
        return true;
    }

    // Splits every group of more than 9 items in two at the largest time gap between neighbouring items.
    private ArrayList<ArrayList<DownloadInfo>> splitLargestGap(ArrayList<ArrayList<DownloadInfo>> listGroup) {
        ArrayList<ArrayList<DownloadInfo>> listDest = new ArrayList<ArrayList<DownloadInfo>>();
        if (listGroup != null) {
            for (int i = 0; i < listGroup.size(); i++) {
                ArrayList<DownloadInfo> group = listGroup.get(i);
                if (group != null) {
                    int gapLarge = -1;
                    long gap = 0;
                    // Groups of 9 or fewer, and groups with no usable pair, are copied through
                    // unchanged.
                    if (group.size() > 9) {
                        int count = group.size();
                        for (int n = 0; n < count; n++) {
                            if (n + 1 < count) {
                                DownloadInfo cur = group.get(n);
                                DownloadInfo next = group.get(n + 1);
                                if (cur != null && next != null) {
                                    if (gap == 0) {
                                        gap = Math.abs(cur.size - next.size);
                                        gapLarge = n;
                                    } else if (Math.abs(cur.size - next.size) > gap) {
                                        gap = Math.abs(cur.size - next.size);
                                        gapLarge = n;
                                    }
                                }
                            }
                        }
                        if (gapLarge >= 0) {
                            ArrayList<DownloadInfo> part = new ArrayList<DownloadInfo>();
                            for (int n = 0; n < gapLarge + 1; n++) {
                                part.add(group.get(n));
                            }
                            listDest.add(part);

                            part = new ArrayList<DownloadInfo>();
                            for (int n = gapLarge + 1; n < count; n++) {
                                part.add(group.get(n));
                            }
                            listDest.add(part);
                        } else {
                            listDest.add(group);
                        }
                    } else {
                        listDest.add(group);
                    }
                }
            }
        }
        return listDest;
    }


    /**
     * Builds an empty local activity with local 1 and item count 0. The caller fills in the items
     * and the count. createTime is now, while actiTime is the supplied photo date.
     */
    private Activity createPreUploadActivity(long bid, long actiTime, long actId) {
        Activity activity = new Activity();
        ArrayList<ActivityItem> items =  new ArrayList<ActivityItem>();
        activity.setItemNum(items.size());
        activity.setItemList(items);

        activity.setActid(actId);
        activity.setCreateTime(new Date(System.currentTimeMillis()));
        activity.setBID(bid);
        activity.setOwner(BTEngine.singleton().getUserMgr().getUID());
        activity.setActiTime(new Date(actiTime));
        activity.setLocal(1);
        return activity;
    }

    /**
     * Puts fileData, as JSON, into the first matching item: the first item of type 1 when
     * isFromMall, otherwise the item whose id equals itemId. On a match it builds a copy of the
     * activity with local 5, passes both to editActivity with the activity's year and month,
     * broadcasts "edit_from_bcamera" and returns true.
     */
    protected boolean editActivityFromRollBack(FileData fileData, long bid, long actId, long itemId, boolean isFromMall) {
        boolean find = false;
        if (fileData != null) {
            if (fileData.getFid() != null) {
                fileData.getFid().longValue();
            }
            Activity activity = BTEngine.singleton().getActivityMgr().findActivity(bid, actId);
            if (activity != null) {
                List<ActivityItem> items = activity.getItemList();
                if (items != null) {
                    Gson gson = GsonUtil.createGson();
                    for (int i = 0; i < items.size(); i++) {
                        ActivityItem item = items.get(i);
                        if (isFromMall) {
                            if (item != null
                                    && item.getType() != null
                                    && item.getType() == 1) {
                                item.setData(gson.toJson(fileData));
                                find = true;
                                break;
                            }
                        } else {
                            if (item != null && item.getItemid() != null && item.getItemid() == itemId) {
                                item.setData(gson.toJson(fileData));
                                find = true;
                                break;
                            }
                        }
                    }
                }
                if (find) {
                    GregorianCalendar calendar = new GregorianCalendar();
                    calendar.setTime(activity.getActiTime());
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so 1 is added. An activity time in March gives
                    // month 3.
                    int month = calendar.get(Calendar.MONTH) + 1;

                    Activity editActivity = new Activity();
                    editActivity.setActid(activity.getActid());
                    editActivity.setActiTime(activity.getActiTime());
                    editActivity.setBID(activity.getBID());
                    editActivity.setCommentList(activity.getCommentList());
                    editActivity.setCommentNum(activity.getCommentNum());
                    editActivity.setCreateTime(activity.getCreateTime());
                    editActivity.setDes(activity.getDes());
                    editActivity.setItemList(items);
                    editActivity.setItemNum(items.size());
                    editActivity.setLocal(5);
                    editActivity.setOwner(activity.getOwner());
                    editActivity.setOwnerName(activity.getOwnerName());
                    editActivity.setPrivacy(null);
                    editActivity.setVisible(activity.getVisible());
                    editActivity.setSecret(activity.getSecret());
                    editActivity.setUpdateTime(activity.getUpdateTime());
                    BTEngine.singleton().getActivityMgr().editActivity(activity, editActivity, year, month);
                    Intent broadcast = new Intent("edit_from_bcamera");
                    sendBroadcast(broadcast);
                }
            }
        }
        return find;
    }

    /**
     * The ids parsed from extInfo are read as bid, actId and itemId, the order joinIds uses in the
     * edit launchers. Matching items are replaced by new local items that point at the edited file
     * and keep the old fid and secret as the original. Other items are kept with local set to 0.
     * Returns false when the filename is empty, the ext info is empty or the activity is not
     * found.
     */
    protected boolean editActivityFromBCamera(String filename, int width, int height, long filedate, String extInfo,
                                              boolean isFromMall) {
        if (!TextUtils.isEmpty(filename)) {
            long[] ids = parseBCameraExtInfo(extInfo);
            if (ids != null) {
                long bid = ids[0];
                long actId = ids[1];
                long itemId = ids[2];
                Activity activity = BTEngine.singleton().getActivityMgr().findActivity(bid, actId);
                if (activity != null) {
                    Activity editActivity = new Activity();
                    List<ActivityItem> items = activity.getItemList();
                    ArrayList<ActivityItem> newItems = new ArrayList<ActivityItem>();
                    if (items != null) {
                        Gson gson = GsonUtil.createGson();
                        for (int i = 0; i < items.size(); i++){
                            ActivityItem item = items.get(i);
                            if (item != null) {
                                // In mall mode every type-1 item is replaced, since this loop has
                                // no break. Width and height come from the arguments, and the file
                                // path is the edited file itself.
                                if (isFromMall) {
                                    if (item.getType() != null
                                            && item.getType() == 1) {
                                        FileData fileData = null;
                                        try {
                                            fileData = gson.fromJson(item.getData(), FileData.class);
                                        } catch (Exception e) {
                                        }
                                        ActivityItem itemNew = new ActivityItem();
                                        LocalFileData fileDataNew = new LocalFileData();
                                        String temp = Utils.getFileType(filename);
                                        fileDataNew.setFileType(BTEngine.singleton().getConfig().getFileTypeByExt(temp));
                                        fileDataNew.setFilePath(filename);
                                        fileDataNew.setSrcFilePath(filename);
                                        if (fileData != null) {
                                            fileDataNew.setOriFid(fileData.getFid());
                                            fileDataNew.setOriSecret(fileData.getSecret());
                                        }
                                        fileDataNew.setWidth(width);
                                        fileDataNew.setHeight(height);
                                        String itemDataNew = gson.toJson(fileDataNew);
                                        itemNew.setData(itemDataNew);
                                        itemNew.setActid(null);
                                        itemNew.setItemid(item.getItemid());
                                        itemNew.setLocal(1);
                                        itemNew.setType(1);
                                        newItems.add(itemNew);

                                        // Each replaced item also records the edited file name and
                                        // actId in CloudFileDao.
                                        List<CloudFileDao.CloudFile> listCloud = new ArrayList<CloudFileDao.CloudFile>();
                                        CloudFileDao.CloudFile cloudFile = new CloudFileDao.CloudFile();
                                        cloudFile.filename = filename;
                                        cloudFile.actId = actId;
                                        listCloud.add(cloudFile);
                                        CloudFileDao.Instance().insert(listCloud);
                                    } else {
                                        newItems.add(item);
                                        item.setLocal(0);
                                    }
                                } else {
                                    // Outside mall mode only the item with itemId is replaced. Its
                                    // size is read from the file with Utils.getImageSize, and its
                                    // file path is an upload temp path.
                                    if (item.getItemid() != null && item.getItemid() == itemId) {
                                        FileData fileData = null;
                                        try {
                                            fileData = gson.fromJson(item.getData(), FileData.class);
                                        } catch (Exception e) {
                                        }
                                        if (fileData != null) {
                                            ActivityItem itemNew = new ActivityItem();
                                            LocalFileData fileDataNew = new LocalFileData();
                                            String temp = Utils.getFileType(filename);
                                            fileDataNew.setFileType(BTEngine.singleton().getConfig().getFileTypeByExt(temp));
                                            String uploadFile = Utils.getUploadTempPath(filename, Config.getUploadActPath());
                                            fileDataNew.setFilePath(uploadFile);
                                            fileDataNew.setSrcFilePath(filename);
                                            int[] imageSize = Utils.getImageSize(filename, true);
                                            fileDataNew.setWidth(imageSize[0]);
                                            fileDataNew.setHeight(imageSize[1]);
                                            fileDataNew.setOriFid(fileData.getFid());
                                            fileDataNew.setOriSecret(fileData.getSecret());
                                            String itemDataNew = gson.toJson(fileDataNew);
                                            itemNew.setData(itemDataNew);
                                            itemNew.setActid(null);
                                            itemNew.setItemid(itemId);
                                            itemNew.setLocal(1);
                                            itemNew.setType(0);
                                            newItems.add(itemNew);

                                            List<CloudFileDao.CloudFile> listCloud = new ArrayList<CloudFileDao.CloudFile>();
                                            CloudFileDao.CloudFile cloudFile = new CloudFileDao.CloudFile();
                                            cloudFile.filename = filename;
                                            cloudFile.actId = actId;
                                            listCloud.add(cloudFile);
                                            CloudFileDao.Instance().insert(listCloud);
                                        }
                                    } else {
                                        newItems.add(item);
                                        item.setLocal(0);
                                    }
                                }
                            }
                        }
                        editActivity.setItemNum(newItems.size());
                        editActivity.setItemList(newItems);
                        editActivity.setVisible(activity.getVisible());
                        editActivity.setPrivacy(null);
                        editActivity.setActid(activity.getActid());
                        editActivity.setDes(activity.getDes());
                        editActivity.setCreateTime(activity.getCreateTime());
                        editActivity.setBID(activity.getBID());
                        editActivity.setOwner(activity.getOwner());
                        editActivity.setActiTime(activity.getActiTime());
                        // local 5 is the same value editActivityFromRollBack sets on its edited
                        // copy. editActivity receives both the original and the rebuilt activity.
                        editActivity.setLocal(5);

                        GregorianCalendar calendar = new GregorianCalendar();
                        calendar.setTime(activity.getActiTime());
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;

                        BTEngine.singleton().getActivityMgr().editActivity(activity, editActivity, year, month);
                        Intent broadcast = new Intent("edit_from_bcamera");
                        sendBroadcast(broadcast);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Static accessors give code outside this class, through an activity reference, access to the
     * private upgrade dialog and fields.
     */
    public static void showClipUpgradeDialogFor(AddPhotoBaseActivity activity, String downloadUrl) {
        activity.showClipUpgradeDialog(downloadUrl);
    }

    public static long getVersionCheckId(AddPhotoBaseActivity activity) {
        return activity.versionCheckId;
    }

    public static void setVersionCheckId(AddPhotoBaseActivity activity, long id) {
        activity.versionCheckId = id;
    }

    public static String getVideoFile(AddPhotoBaseActivity activity) {
        return activity.videoFile;
    }
}
