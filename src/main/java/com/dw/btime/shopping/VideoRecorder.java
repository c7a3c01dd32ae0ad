/*
 * Records a video clip from the camera into a file, adds it to the MediaStore video table and
 * returns its frame size, URI, date, file name and duration to the caller. onCreate starts a
 * background thread running VideoRecorderStartRunnable and joins it before checking cameraFailed
 * and sizing the preview. onResume restarts the preview whenever onPause has closed the camera.
 * startVideoRecording builds a MediaRecorder through initializeRecorder and createOutputFile, and
 * stopVideoRecording stops it, saves the MediaStore entry and releases it. keepScreenOn posts
 * message 4, updateTimer posts message 5 and scheduleTimerUpdate posts message 6, all to a
 * VideoRecorderMessageHandler.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.location.Location;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.media.CameraHardwareException;
import com.dw.btime.shopping.media.CameraHolder;
import com.dw.btime.shopping.media.LocationManager;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.PreviewFrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.MediaStateReceiver;
import unnamed.VideoRecorderExitListener;
import unnamed.VideoRecorderMessageHandler;
import unnamed.VideoRecorderOrientationListener;
import unnamed.VideoRecorderStartRunnable;
import unnamed.VideoRecorderToggleListener;

public class VideoRecorder extends BaseActivity implements MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener, SurfaceHolder.Callback {
    /**
     * The limit passed to MediaRecorder.setMaxDuration, in milliseconds; it comes from the
     * max_duration extra, defaulting to 60000, and chooseProfile turns zero or negative values
     * into 60000.
     */
    private int maxDuration;
    /**
     * Only two states are used: 100 and 101. toggleMode() swaps between them and changes
     * the mode icon to match.
     */
    private int modeState = 100;
    /**
     * True only between a successful MediaRecorder.start and the next stopVideoRecording; it gates
     * saving, the timer and the screen-on timeout.
     */
    private boolean recording = false;
    /**
     * Set by startPreview on failure or through setCameraFailed; once it is true, onResume no
     * longer tries to start the preview.
     */
    private boolean cameraFailed = false;
    private boolean paused = false;
    /**
     * True while the camera preview runs; closeCamera clears it, so onResume starts the preview
     * again.
     */
    private boolean previewing = false;
    private MediaRecorder mediaRecorder;
    private Camera camera;
    private Camera.Parameters cameraParams;
    /**
     * The file the current recorder writes to; it is cleared on every release, so videoFileName
     * keeps the path from the last successful stop.
     */
    private String outputPath;
    private PreviewFrameLayout previewLayout;
    private SurfaceView surfaceView;
    private View recordButton;
    private ImageView modeIcon;
    private TextView timerText;
    private SurfaceHolder surfaceHolder;
    /**
     * Chosen again by chooseProfile on each startPreview; its frame size sets the preview size,
     * the aspect ratio and the width and height returned to the caller.
     */
    private CamcorderProfile profile;
    /**
     * Set when only QUALITY_HIGH was available; configureCameraParameters then overwrites the
     * profile's frame size with a supported preview size.
     */
    private boolean useFallbackProfile;
    private ContentResolver contentResolver;
    private LocationManager locationManager;
    /**
     * Built by createOutputFile, then filled in and cleared by saveRecordedVideo.
     */
    private ContentValues videoValues;
    private Uri videoUri;
    private long recordDateTaken;
    /**
     * SystemClock.uptimeMillis at the moment recording started; both the on-screen timer and the
     * saved duration are measured from it.
     */
    private long recordStartTime;
    private int recordedDuration;
    private String videoFileName;
    private VideoRecorderOrientationListener orientationListener;
    private final Handler handler = new VideoRecorderMessageHandler(this, null);
    /**
     * Stays -1 until set through setRotation; while it is -1, initializeRecorder gives the
     * recorder an orientation hint of 0.
     */
    private int rotation = -1;
    /**
     * Registered only when onResume gets past the camera checks, so onPause tests it for null
     * before unregistering.
     */
    private BroadcastReceiver mediaReceiver = null;

    // Accessors used by the listener, receiver and handler classes
    public static boolean isRecording(VideoRecorder recorder) {
        return recorder.recording;
    }

    public static void setCameraFailed(VideoRecorder recorder, boolean failed) {
        recorder.cameraFailed = failed;
    }

    public static void setRotation(VideoRecorder recorder, int rotation) {
        recorder.rotation = rotation;
    }

    public static int getRotation(VideoRecorder recorder) {
        return recorder.rotation;
    }

    public static void toggleMode(VideoRecorder recorder) {
        recorder.toggleMode();
    }

    public static void finishWithResult(VideoRecorder recorder, boolean ok) {
        recorder.finishWithResult(ok);
    }

    public static void startVideoRecording(VideoRecorder recorder) {
        recorder.startVideoRecording();
    }

    public static void stopVideoRecording(VideoRecorder recorder) {
        recorder.stopVideoRecording();
    }

    public static void scheduleTimerUpdate(VideoRecorder recorder) {
        recorder.scheduleTimerUpdate();
    }

    public static void startPreview(VideoRecorder recorder) throws CameraHardwareException {
        recorder.startPreview();
    }

    public static void updateTimer(VideoRecorder recorder) {
        recorder.updateTimer();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        stopMusicService();
        Intent intent = getIntent();
        // A missing extra gives 60000 ms.
        maxDuration = intent.getIntExtra("max_duration", 60000);
        applyBrightnessSetting(getWindow(), getContentResolver());

        // Camera startup runs off the main thread while the layout below is inflated.
        Thread startPreviewThread = new Thread(new VideoRecorderStartRunnable(this));
        startPreviewThread.start();

        contentResolver = getContentResolver();
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.video_recorder);
        previewLayout = (PreviewFrameLayout) findViewById(R.id.camera_preview);
        surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        timerText = (TextView) findViewById(R.id.recording_time);
        recordButton = findViewById(R.id.shutter_button);
        modeIcon = (ImageView) findViewById(R.id.albumButton);
        recordButton.setOnClickListener(new VideoRecorderToggleListener(this));
        orientationListener = new VideoRecorderOrientationListener(this, this);
        locationManager = new LocationManager(this, null);
        try {
            // Joining makes whatever that thread wrote, including cameraFailed, visible here;
            // after a failure the error dialog is shown and the aspect ratio is not applied, while
            // an interrupt skips the failure check entirely.
            startPreviewThread.join();
            if (cameraFailed) {
                showErrorDialog(R.string.str_camera_open_failed);
                return;
            }
        } catch (InterruptedException ex) {
            // ignore
        }
        // Does nothing until a profile has been chosen.
        applyPreviewAspectRatio();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        surfaceView.setVisibility(View.VISIBLE);
        orientationListener.enable();
        // onPause always closes the camera, so returning to the screen reopens it here, unless an
        // earlier attempt already failed.
        if (!previewing && !cameraFailed) {
            try {
                startPreview();
                // startPreview reports most failures through cameraFailed instead of throwing, so
                // the flag is checked even after a normal return.
                if (cameraFailed) {
                    showErrorDialog(R.string.str_camera_open_failed);
                    return;
                }
                applyPreviewAspectRatio();
            } catch (CameraHardwareException ex) {
                showErrorDialog(R.string.str_camera_open_failed);
                return;
            } catch (RuntimeException ex) {
                showErrorDialog(R.string.str_camera_open_failed);
                return;
            }
        }
        // Starts the two-minute screen-on window that onUserInteraction renews.
        keepScreenOn();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Media mount and scanner broadcasts carry file: URIs, and a filter needs this data scheme
        // to match intents that carry data.
        filter.addDataScheme("file");
        mediaReceiver = new MediaStateReceiver(this, null);
        registerReceiver(mediaReceiver, filter);
        locationManager.recordLocation(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        surfaceView.setVisibility(View.INVISIBLE);
        // stopVideoRecording saves only while recording; otherwise it just releases any recorder
        // and hides the timer, and either way it runs before the camera is closed.
        if (recording) {
            stopVideoRecording();
        } else {
            stopVideoRecording();
        }
        // Releases the camera while paused and clears previewing, so onResume reopens it.
        closeCamera();
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
        clearKeepScreenOn();
        orientationListener.disable();
        locationManager.recordLocation(false);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // During recording, keepScreenOnFlag keeps the screen on with no timeout, so only touches
        // while idle renew the two-minute window.
        if (!recording) {
            keepScreenOn();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while paused; otherwise any recording is stopped and saved, and the
        // screen closes without setResult, so the caller gets RESULT_CANCELED unless a result was
        // set earlier.
        if (!paused) {
            if (recording)
                stopVideoRecording();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            Log.d("VideoRecorder", "holder.getSurface() == null");
            return;
        }
        // The holder is stored even while paused, so a later startPreview or initializeRecorder
        // can bind to it.
        this.surfaceHolder = holder;
        if (paused)
            return;
        if (camera == null)
            return;
        // A surface change during recording ends the recording, which also saves it.
        if (this.recording) {
            stopVideoRecording();
        }

        if (this.previewing) {
            // The preview is rebound only while the surface is being created, not on later size or
            // format changes.
            if (holder.isCreating()) {
                bindPreviewDisplay(holder);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // initializeRecorder returns without a recorder while this is null.
        surfaceHolder = null;
    }

    private void applyPreviewAspectRatio() {
        if (profile != null) {
            // Width over height of the recording profile; for example, 720 by 480 gives 1.5.
            previewLayout.setAspectRatio((double) profile.videoFrameWidth / (double)profile.videoFrameHeight);
        }
    }

    private void toggleMode() {
        if (modeState == 100) {
            modeIcon.setImageResource(R.drawable.btn_video_recoder_sel);
            modeState = 101;
        } else if (modeState == 101) {
            modeIcon.setImageResource(R.drawable.btn_video_recoder_nor);
            modeState = 100;
        }
    }

    private void finishWithResult(boolean ok) {
        Intent resultIntent = new Intent();
        int resultCode;
        if (ok) {
            resultCode = RESULT_OK;
            // This path expects a chosen profile; videoUri and videoFileName are null if the
            // MediaStore insert failed, and duration is in milliseconds.
            resultIntent.putExtra("width", profile.videoFrameWidth);
            resultIntent.putExtra("height", profile.videoFrameHeight);
            resultIntent.putExtra("uri", videoUri);
            resultIntent.putExtra("filedate", recordDateTaken);
            resultIntent.putExtra("filename", videoFileName);
            resultIntent.putExtra("duration", recordedDuration);
        } else {
            // A cancel returns an empty intent.
            resultCode = RESULT_CANCELED;
        }
        setResult(resultCode, resultIntent);
        finish();
    }

    @SuppressLint("NewApi")
    private void initializeRecorder() {
        Log.v("VideoRecorder", "initializeRecorder");
        // Without a camera or a surface no recorder is made, and mediaRecorder stays null, which
        // startVideoRecording treats as a failure.
        if (camera == null) {
            return;
        }
        if (surfaceHolder == null) {
            Log.v("VideoRecorder", "Surface holder is null. Wait for surface changed.");
            return;
        }
        try {
            mediaRecorder = new MediaRecorder();
        } catch (RuntimeException e) {
            return;
        }
        try {
            // The camera must be unlocked before MediaRecorder can take it over; if that fails,
            // the new recorder is released.
            camera.unlock();
        } catch (RuntimeException e) {
            Log.e("VideoRecorder", "Could not unlock media recorder. ", e);
            releaseMediaRecorder();
            return;
        }
        try {
            // Sources are set before setProfile, as MediaRecorder requires, because the profile
            // fills in the output format and encoders that depend on them.
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(profile);
            mediaRecorder.setMaxDuration(maxDuration);
        } catch (Exception e) {
            Log.e("VideoRecorder", "Could not set source", e);
            releaseMediaRecorder();
            return;
        }
        Location loc = locationManager.getCurrentLocation();
        // Location is written into the file only on Android 4.0 and later, when one is known.
        if (loc != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mediaRecorder.setLocation((float) loc.getLatitude(), (float) loc.getLongitude());
        }
        // Sets outputPath and the MediaStore values for the profile's format before the recorder
        // is pointed at the file.
        createOutputFile(profile.fileFormat);
        mediaRecorder.setOutputFile(outputPath);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        if (Build.VERSION.SDK_INT >= 9) {
            int orientation = 0;
            // Example: camera orientation 90 with rotation 270 gives (90 + 270) % 360 = 180 on the
            // non-front branch, or (90 - 270 + 360) % 360 = 180 on the front branch; adding 360
            // keeps the result from going negative.
            if (rotation != -1) {
                // Compensate the orientation of the camera.
                Camera.CameraInfo cameraInfo = CameraHolder.getBackCameraInfo();
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    orientation = (cameraInfo.orientation - rotation + 360) % 360;
                } else {
                    orientation = (cameraInfo.orientation + rotation) % 360;
                }
            }
            // A rejected hint is only logged, and setup continues without it.
            try {
                mediaRecorder.setOrientationHint(orientation);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            // A prepare failure releases the recorder and locks the camera again, so the caller
            // sees mediaRecorder null.
            mediaRecorder.prepare();
        } catch (IOException e) {
            Log.e("VideoRecorder", "prepare failed for " + outputPath);
            releaseMediaRecorder();
            camera.lock();
            return;
        }
        // Callbacks are attached only after prepare succeeds, and stopVideoRecording detaches them
        // before stopping.
        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setOnInfoListener(this);
    }

    private void deleteEmptyVideoFile() {
        if (outputPath != null) {
            File outputFile = new File(outputPath);
            // Only a zero-length file is removed; File.length also returns 0 for a missing file,
            // but delete then fails and the path is left as it is.
            if (outputFile.length() == 0 && outputFile.delete()) {
                Log.v("VideoRecorder", "Empty video file deleted: " + outputPath);
                outputPath = null;
            }
        }
    }

    private void releaseMediaRecorder() {
        Log.v("VideoRecorder", "Releasing media recorder.");
        if (mediaRecorder != null) {
            deleteEmptyVideoFile();
            // reset returns the recorder to its idle state before release frees it; the field is
            // nulled so later code sees no recorder.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Cleared even when there was no recorder, so each recording gets a fresh path from
        // createOutputFile.
        outputPath = null;
    }

    private String getMimeType(int fileFormat) {
        // Any format other than MPEG_4 is labelled 3GPP, here and in getFileExtension.
        if (fileFormat == MediaRecorder.OutputFormat.MPEG_4) {
            return "video/mp4";
        } else {
            return "video/3gpp";
        }
    }

    private String getFileExtension(int fileFormat) {
        if (fileFormat == MediaRecorder.OutputFormat.MPEG_4) {
            return ".mp4";
        } else {
            return ".3gp";
        }
    }

    private void createOutputFile(int fileFormat) {
        // The directory is created if needed, and the name comes from Utils using the capture
        // time, plus the extension for the format.
        File videoFile = new File(Config.getVideoPath());
        if(!videoFile.exists()){
            videoFile.mkdirs();
        }
        long now = System.currentTimeMillis();
        String title = Utils.createCaptureVideoName(now);
        String fileName = title + getFileExtension(fileFormat);
        String mime_type = getMimeType(fileFormat);
        outputPath = Config.VIDEO_DIR + '/' + fileName;
        // These values become the MediaStore row; saveRecordedVideo adds the size and duration
        // after the stop.
        videoValues = new ContentValues(7);
        videoValues.put(Video.Media.TITLE, title);
        videoValues.put(Video.Media.DISPLAY_NAME, fileName);
        videoValues.put(Video.Media.DATE_TAKEN, now);
        videoValues.put(Video.Media.MIME_TYPE, mime_type);
        videoValues.put(Video.Media.DATA, outputPath);
        videoValues.put(Video.Media.RESOLUTION,
                new StringBuilder(Integer.toString(profile.videoFrameWidth)).append("x")
                        .append(Integer.toString(profile.videoFrameHeight)).toString());
        Location loc = locationManager.getCurrentLocation();
        if (loc != null) {
            videoValues.put(Video.Media.LATITUDE, loc.getLatitude());
            videoValues.put(Video.Media.LONGITUDE, loc.getLongitude());
        }
        // The same timestamp goes into DATE_TAKEN and into the filedate result extra.
        recordDateTaken = now;
        Log.v("VideoRecorder", "New video filename: " + outputPath);
    }

    private void saveRecordedVideo() {
        Uri videoTable = Uri.parse("content://media/external/video/media");
        // A successful stop copied outputPath into videoFileName, so the size is read from the
        // finished file.
        File f = new File(videoFileName);
        videoValues.put(MediaStore.Video.Media.SIZE, f.length());
        // Example: a start at uptime 10000 and a save at 25500 give 15500 ms; a value of 0 or less
        // is logged and no DURATION column is written, but recordedDuration still takes that
        // value.
        long duration = SystemClock.uptimeMillis() - recordStartTime;
        recordedDuration = (int) duration;
        if (duration > 0) {
            videoValues.put(MediaStore.Video.Media.DURATION, duration);
        } else {
            Log.w("VideoRecorder", "Video duration <= 0 : " + duration);
        }
        try {
            // A failed insert leaves both videoUri and videoFileName null, and finishWithResult
            // then returns those nulls.
            videoUri = contentResolver.insert(videoTable, videoValues);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On Android 4.0 and later, other apps are told about the new video through the
                // NEW_VIDEO broadcast.
                sendBroadcast(new Intent("android.hardware.action.NEW_VIDEO", videoUri));
            }
        } catch (Exception e) {
            videoUri = null;
            videoFileName = null;
        } finally {
            Log.v("VideoRecorder", "Current video URI: " + videoUri);
        }
        // Dropped so the next recording starts from values built fresh by createOutputFile.
        videoValues = null;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        Log.e("VideoRecorder", "MediaRecorder error. what=" + what + ". extra=" + extra);
        // Only MEDIA_RECORDER_ERROR_UNKNOWN ends the recording; other codes are just logged.
        if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
            stopVideoRecording();
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Reaching maxDuration ends the recording and returns it to the caller at once; the
        // file-size limit only stops recording and leaves the screen open.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (recording) {
                stopVideoRecording();
                finishWithResult(true);
            }
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            if (recording) {
                stopVideoRecording();
            }
        }
    }

    private void deleteVideoFile(String file) {
        Log.v("VideoRecorder", "Deleting video " + file);
        File f = new File(file);
        // A failed delete is logged and otherwise ignored.
        if (!f.delete()) {
            Log.v("VideoRecorder", "Could not delete " + file);
        }
    }

    private void pauseMusic() {
        // A broadcast command asking a music player service to pause, sent just before the
        // recorder starts.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        sendBroadcast(i);
    }

    private void startVideoRecording() {
        if (!Utils.isSDCardValid()) {
            CommonUI.showTipInfo(VideoRecorder.this, getString(R.string.str_sd_card_invalid));
            return;
        }
        // Free space in whole megabytes, rounded down; for example, 20971520 bytes is exactly 20
        // MB and is still refused, since more than 20 MB is required.
        long sdFreeSize = Utils.getSDAvailableStore() / 1048576L;
        if (sdFreeSize <= 20L) {
            CommonUI.showTipInfo(VideoRecorder.this, R.string.str_video_sd_low);
            return;
        }
        Log.v("VideoRecorder", "startVideoRecording");
        // Cleared so a failed attempt or save cannot return a previous clip's URI.
        videoUri = null;
        initializeRecorder();
        if (mediaRecorder == null) {
            Log.e("VideoRecorder", "Fail to initialize media recorder");
            return;
        }
        pauseMusic();
        try {
            // If start fails, the recorder is released and the camera is locked again so the
            // preview keeps control of it.
            mediaRecorder.start();
        } catch (RuntimeException e) {
            Log.e("VideoRecorder", "Could not start media recorder. ", e);
            releaseMediaRecorder();
            camera.lock();
            return;
        }
        // From here the timer counts from this instant: updateTimer draws 00:00 and posts message
        // 5, keepScreenOnFlag removes the screen-on timeout, and scheduleTimerUpdate posts message
        // 6 after 500 ms.
        recording = true;
        recordStartTime = SystemClock.uptimeMillis();
        timerText.setText("");
        timerText.setVisibility(View.VISIBLE);
        updateTimer();
        keepScreenOnFlag();
        scheduleTimerUpdate();
    }

    private void stopVideoRecording() {
        Log.v("VideoRecorder", "stopVideoRecording");
        if (recording) {
            boolean stopSucceeded = false;
            try {
                // The listeners are removed first so that an error or info callback during stop
                // cannot call back into this method.
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                // MediaRecorder.stop throws a RuntimeException when no valid data was captured;
                // the partial file is then deleted and nothing is saved.
                mediaRecorder.stop();
                stopSucceeded = true;
                videoFileName = outputPath;
            } catch (RuntimeException e) {
                Log.e("VideoRecorder", new StringBuilder("stop fail: ").append(e.getMessage()).toString());
                if (outputPath != null) {
                    deleteVideoFile(outputPath);
                }
            }
            Log.v("VideoRecorder", "Setting current video filename: " + videoFileName);
            // Whether or not stop worked, recording ends here and the two-minute screen-on window
            // starts again.
            recording = false;
            keepScreenOn();
            if (stopSucceeded) {
                saveRecordedVideo();
            }
        }
        // This part runs on every call, recording or not; message 6 is cleared and the timer
        // hidden, and updateTimer stops posting message 5 once recording is false.
        releaseMediaRecorder();
        if (handler != null) {
            handler.removeMessages(6);
        }
        timerText.setVisibility(View.GONE);
    }

    private void scheduleTimerUpdate() {
        if (handler != null) {
            Message m = handler.obtainMessage(6);
            handler.sendMessageDelayed(m, 500);
        }
    }

    @SuppressLint("NewApi")
    private void chooseProfile() {
        // Zero or negative limits become 60000 ms.
        if (maxDuration <= 0) {
            maxDuration = 60000;
        }
        useFallbackProfile = false;
        // CamcorderProfile.hasProfile exists from Honeycomb on, so earlier versions always take
        // QUALITY_HIGH and mark it as the fallback; otherwise the order of preference is 480P,
        // CIF, QVGA, then QUALITY_HIGH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)) {
                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
            } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)) {
                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA);
            } else {
                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                useFallbackProfile = true;
            }
        } else {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            useFallbackProfile = true;
        }
        if (profile != null) {
            // The bit rate is set to 1280000 bps whatever quality was chosen, and for Build.MODEL
            // M9 the frame rate is also set to 30.
            profile.videoBitRate = 1280000;
            if ("M9".equals(Build.MODEL)) {
                profile.videoFrameRate = 30;
            }
        }
    }

    private Camera.Size chooseOptimalPreviewSize(List<Camera.Size> previewSizes) {
        Camera.Size optimalSize = null;
        // An exact 720 by 480 size wins; otherwise the size whose area is closest to 345600 is
        // taken, the earlier one on a tie. For example, 640x480 (difference 38400) beats 800x600
        // (difference 134400). A null list gives null.
        if (previewSizes != null) {
            for (Camera.Size s : previewSizes) {
                if (s.height == 480 && s.width == 720) {
                    optimalSize = s;
                    break;
                }
            }
            if (optimalSize == null) {
                int optimalDiff = Integer.MAX_VALUE;
                for (Camera.Size s : previewSizes) {
                    if (Math.abs(s.height * s.width - 720 * 480) < optimalDiff) {
                        optimalSize = s;
                        optimalDiff = Math.abs(s.height * s.width - 720 * 480);
                    }
                }
            }
        }
        return optimalSize;
    }

    private static boolean containsString(String substring, List<String> target) {
        if (target != null) {
            // This is an exact element match through indexOf, not a substring search; a null list
            // gives false.
            if (target.indexOf(substring) >= 0) {
                return true;
            }
        }
        return false;
    }

    private void configureCameraParameters() {
        cameraParams = camera.getParameters();
        // Flash is always turned off for recording.
        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        List<Camera.Size> supported = cameraParams.getSupportedPreviewSizes();
        // With the fallback profile, the recorded frame size follows the chosen preview size, so
        // preview and recording use the same dimensions.
        if (useFallbackProfile) {
            Camera.Size optimalSize = chooseOptimalPreviewSize(supported);
            if (optimalSize != null) {
                profile.videoFrameWidth = optimalSize.width;
                profile.videoFrameHeight = optimalSize.height;
            }
        }
        cameraParams.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
        // Continuous video focus is set only when the camera supports it and Build.MODEL does not
        // start with GT-I95.
        if (!Build.MODEL.startsWith("GT-I95") &&
                containsString(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, cameraParams.getSupportedFocusModes())) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // Stabilization is turned on through the raw parameter keys when the camera reports it as
        // supported.
        if ("true".equals(cameraParams.get("video-stabilization-supported"))) {
            cameraParams.set("video-stabilization", "true");
        }
        camera.setParameters(cameraParams);
        // Read again so the cached parameters reflect what the camera accepted.
        cameraParams = camera.getParameters();
    }

    private void bindPreviewDisplay(SurfaceHolder holder) {
        try {
            // Any failure to attach the preview closes the camera and ends the activity.
            camera.setPreviewDisplay(holder);
        } catch (Throwable ex) {
            closeCamera();
            finish();
        }
    }

    private void startPreview() throws CameraHardwareException {
        Log.v("VideoRecorder", "startPreview");
        // The profile is chosen again on each start, and a null profile leaves the camera
        // unopened.
        chooseProfile();
        if (profile == null) {
            return;
        }
        if (camera == null)
            camera = CameraHolder.instance().open();
        // A running preview is stopped first because the preview size is changed below.
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        try {
            configureCameraParameters();
            bindPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewing = true;
        } catch (RuntimeException e) {
            closeCamera();
            cameraFailed = true;
            Log.e("VideoRecorder", "startPreview failed");
        } catch (Throwable ex) {
            closeCamera();
            cameraFailed = true;
            Log.e("VideoRecorder", "startPreview failed");
        }
    }

    private void closeCamera() {
        Log.v("VideoRecorder", "closeCamera");
        if (camera == null) {
            Log.d("VideoRecorder", "already stopped.");
            return;
        }
        // The camera is released through CameraHolder rather than directly, and clearing
        // previewing makes onResume start the preview again.
        CameraHolder.instance().release();
        camera = null;
        previewing = false;
    }

    private void clearKeepScreenOn() {
        // Removes the pending message 4 along with the flag, so no timeout message arrives after
        // the screen is paused.
        handler.removeMessages(4);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void keepScreenOn() {
        handler.removeMessages(4);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Message 4 is posted 120000 ms (two minutes) later, and each call replaces the pending
        // one.
        handler.sendEmptyMessageDelayed(4, 120000L);
    }

    private void keepScreenOnFlag() {
        handler.removeMessages(4);
        // Sets the same flag without posting message 4, so the screen stays on for the whole
        // recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showErrorDialog(int resource) {
        // A single OK button, with 0 given for the second button; the choice goes to a
        // VideoRecorderExitListener.
        BTDialog.showCommonDialog(this, R.string.str_video_recorder_error_title, resource, null, false, R.string.str_ok,
                0, new VideoRecorderExitListener(this));
    }

    private void applyBrightnessSetting(Window window, ContentResolver cr) {
        int mode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Only under automatic brightness is this window's brightness fixed at 0.7 of full; a
        // manual setting is left alone.
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.screenBrightness = 0.7f;
            window.setAttributes(attrs);
        }
    }

    private void updateTimer() {
        if (recording) {
            long delta = SystemClock.uptimeMillis() - recordStartTime;
            // Example: a delta of 3725400 ms gives 3725 s, 62 min and 1 h, shown as 01:02:05; the
            // next update is posted after 1000 - 400 = 600 ms, so ticks land on whole seconds.
            long next_update_delay = 1000 - (delta % 1000);
            long seconds = delta / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;

            // Seconds and minutes are taken modulo 60 and padded to two digits, and hours appear
            // only once a full hour has passed.
            String secondsString = Long.toString(seconds - minutes * 60);
            if (secondsString.length() < 2) {
                secondsString = "0" + secondsString;
            }
            String minutesString = Long.toString(minutes - hours * 60);
            if (minutesString.length() < 2) {
                minutesString = "0" + minutesString;
            }
            String text = minutesString + ":" + secondsString;
            if (hours > 0) {
                String hoursString = Long.toString(hours);
                if (hoursString.length() < 2) {
                    hoursString = "0" + hoursString;
                }
                text = hoursString + ":" + text;
            }
            timerText.setText(text);
            handler.sendEmptyMessageDelayed(5, next_update_delay);
        }
    }
}
