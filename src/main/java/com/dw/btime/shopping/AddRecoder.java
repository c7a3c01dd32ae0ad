/*
 * Composes a new timeline activity for a baby, or edits an existing one. The content is up to nine
 * photos or one video, a voice clip, a description with smileys, a location, privacy, a date
 * choice and an optional first-time milestone. onCreate fills fields from intent extras, the saved
 * bundle or the edited Activity, then wires views; pickers started for a result report back
 * through onActivityResult, which updates those fields and their labels. buildNewActivity and
 * buildEditedActivity turn the fields into ActivityItem lists for the ActivityMgr, and
 * isActivityChanged or hasUnsavedContent decide whether leaving needs confirmation. Listener,
 * handler and thread classes elsewhere reach private state through the static accessors and call*
 * forwarders.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.FirstTimeData;
import com.bravero.webser.activity.api.LocationData;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.DownloadFileThread;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.FileCacheMgr;
import com.dw.btime.shopping.engine.FirstTimeItem;
import com.dw.btime.shopping.engine.FirstTimeMgr;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.engine.dao.CloudFileDao;
import com.dw.btime.shopping.media.AudioRecorder;
import com.dw.btime.shopping.media.LocationManager;
import com.dw.btime.shopping.media.VideoActivity;
import com.dw.btime.shopping.util.GesturePWDUtils;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BaseThumbView;
import com.dw.btime.shopping.view.ExpressionAdapter;
import com.dw.btime.shopping.view.FirstTimeAdapter;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.NewActThumbView;
import com.dw.btime.shopping.view.ScrollLayout;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.RecorderHandler;
import unnamed.LongListTypeToken4;
import unnamed.RecorderClickListener;
import unnamed.RecorderLoadThread;
import unnamed.RecorderCancelListener;
import unnamed.RecorderItemClickListener;
import unnamed.RecorderPageListener;
import unnamed.RecorderToggleClickListener;
import unnamed.RecorderPickerItemListener;
import unnamed.RecorderPageListenerAlt;
import unnamed.AudioRecorderListener;
import unnamed.RecorderButtonClickListener;
import unnamed.FirstTimeCleanupThread;
import unnamed.LocationSettingsDialogListener;
import unnamed.RecorderConfirmDialogListener;
import unnamed.RecorderOptionsListener;
import unnamed.RecorderSourceListener;
import unnamed.RecorderCaptureSourceListener;
import unnamed.AudioDiscardDialogListener;
import unnamed.EditCancelDialogListener;
import unnamed.ImageDownloadListener2;
import unnamed.AddRecoderThumbLoadListener;
import unnamed.RecorderTitleCancelListener;
import unnamed.AddRecoderDeleteListener;
import unnamed.AddRecoderMessageListener;
import unnamed.AddRecoderSaveListener;
import unnamed.AddRecoderTextWatcher;
import unnamed.AddRecoderTouchListener;
import unnamed.AddRecoderFirstClickListener;
import unnamed.AddRecoderSecondClickListener;

public class AddRecoder  extends BTUrlBaseActivity implements View.OnClickListener,
		View.OnTouchListener, BaseThumbView.OnThumbClickListener {
	/**
	 * Baby the activity belongs to. It is read from the "bid" extra with -1 as default,
	 * overwritten from the saved bundle on recreation and by a request-70 result, and passed to
	 * pickers, privacy helpers and the built Activity.
	 */
	private long babyId = 0;

	/**
	 * Selected media in display order: local paths for new picks, and for remote items of an
	 * edited activity the fit-in token (urls[1]) that findPhotoItem matches against. Pickers and
	 * loadUris cap it at nine, and in video mode it holds the single video. Kept index-aligned
	 * with photoDates.
	 */
	private ArrayList<String> photoFiles = null;
	/**
	 * Original file names paired with photoFiles in video mode; buildNewActivity stores the first
	 * one as the source path of the video item.
	 */
	private ArrayList<String> oriFiles = null;
	/**
	 * One timestamp in milliseconds per photoFiles entry, in the same order; zero or less means
	 * unknown, and latestPhotoTime then falls back to the current time.
	 */
	private long[] photoDates = null;
	/**
	 * Custom activity time chosen in the time picker; only used while actDateType is 2, and -1
	 * means none has been set.
	 */
	private long actDate = -1;
	/**
	 * Which time the activity gets: 0 the current time (editActTime when editing), 1 the latest
	 * photo time, 2 the custom actDate. Starts at -1 and onCreate settles it to 0 when nothing
	 * else chose a value.
	 */
	private int actDateType = -1;
	/**
	 * Visibility choice shown by updatePrivacyText; 0 to 3 map to fixed labels and 4 means an
	 * explicit list of relatives held in relativeIds.
	 */
	private int privacyType = 0;
	/**
	 * Privacy type decoded from the edited activity; stays -1 when creating, and the change checks
	 * skip the type comparison while it is below 0.
	 */
	private int oriPrivacyType = -1;
	/**
	 * Relative ids picked for privacy type 4, rebuilt from the string list the privacy pickers
	 * return.
	 */
	private ArrayList<Long> relativeIds = null;
	/**
	 * Relative ids parsed from the edited activity's visibility JSON; relativeIds starts as a
	 * clone of it, so the two can be compared with equals to detect a change.
	 */
	private ArrayList<Long> oriRelativeIds = null;
	private int actYear;
	private int actMonth;

	/**
	 * Which bottom panel is logically open. The set*PanelVisible methods only clear these flags,
	 * so whoever opens a panel also sets the matching flag. keyboardShown is written only by
	 * showKeyboard and hideKeyboard and counts as an open panel for touch handling.
	 */
	private boolean smileyPanelOpen = false;
	private boolean audioPanelOpen = false;
	private boolean ftPanelOpen = false;
	private boolean keyboardShown = false;
	/**
	 * Mode from the "action_type" extra: 1 is video mode (one video, video area instead of
	 * thumbnails), 2, 6 and 7 open the audio, smiley and first-time panels at start, and shared
	 * images set it to 3.
	 */
	private int actionType = -1;

	/**
	 * isCurrentLocation and manualLocation are passed to and read back from the location picker;
	 * locationAdded says whether a location item should be saved and follows the text shown in
	 * locationText.
	 */
	private boolean isCurrentLocation = false;
	private boolean manualLocation = false;
	private boolean locationAdded = false;

	/**
	 * First-time selection: firstTime says whether a milestone is attached, ftSelectedIndex is its
	 * flat position in ftItems, and ftScreen and ftIndex are its page and cell (index / 9 and
	 * index % 9). ftChecked decides whether the saved description gets the str_create_acti_ft
	 * prefix.
	 */
	private boolean firstTime = false;
	private int ftScreen = -1;
	private int ftIndex = -1;
	private int ftSelectedIndex = -1;
	private boolean ftChecked = true;
	/**
	 * The Activity being edited, null when creating. In edit mode onCreate finishes before any
	 * setup if it cannot be found, so later edit code reads it and actiItem without null checks.
	 */
	private Activity activity = null;
	private ActiListItem actiItem = null;

	/**
	 * Edit and audio state: oriAudioFile is the original clip's local file once played or
	 * downloaded, audioFile and audioTime describe a clip kept across recreation, oriActTime and
	 * editActTime are the original and current activity time, and oriCreateTime is the original
	 * creation time.
	 */
	private boolean fromEdit = false;
	private String oriAudioFile = null;
	private String audioFile = null;
	private long audioTime = 0;
	private long oriActTime = 0;
	private long editActTime = 0;
	private long oriCreateTime = 0;

	/**
	 * oriVideoPath is the edited activity's video (local path or remote file url), recordVideoPath
	 * the video currently attached, recordOriVideo the source file of a newly captured one. Equal
	 * oriVideoPath and recordVideoPath mean the video was not replaced.
	 */
	private String oriVideoPath = null;
	private String recordVideoPath = null;
	private String recordOriVideo = null;
	private int videoWidth = 0;
	private int videoHeight = 0;
	/**
	 * Thumbnail size in pixels from resources; it is also the size used to build fit-in URLs, so
	 * tokens built anywhere in this class match those stored in photoFiles only while the same
	 * values are used.
	 */
	private int thumbWidth = 0;
	private int thumbHeight = 0;

	/**
	 * Set and read only through the static accessors; no method of this class reads it directly.
	 */
	private boolean localDirty = false;
	/**
	 * fromMsg and fromLocalTimeline choose how the edited activity is looked up and whether saving
	 * goes to the pre-upload store; familyEdited is set by the privacy pickers and marks a change
	 * for privacy type 3.
	 */
	private boolean fromMsg = false;
	private boolean fromLocalTimeline = false;
	private boolean familyEdited = false;

	/**
	 * Set on a back key down so onKeyUp only acts on a back press that began in this screen.
	 */
	private boolean backPressed = false;
	/**
	 * Id of the edited activity from the "actId" extra; 0 when creating.
	 */
	private long actId = 0;
	/**
	 * fromTimeLineCamera makes onResume set the gesture-unlock and ad-screen flags; onPause clears
	 * it, so only the resume right after launch or restore sets them.
	 */
	private boolean fromBCamera = false;
	private boolean fromTimeLineCamera = false;

	/**
	 * isIntentShare marks a launch with shared content, after which exitEditor reports a cancelled
	 * share result. fromCamera records whether the last pick came from the camera, for the
	 * analytics label and the date rule in the pick callbacks.
	 */
	private boolean isIntentShare = false;
	private boolean fromCamera = false;

    private View closeView;
	private NewActThumbView thumbView;
	private ImageView videoThumb;
	private ImageView videoPlayButton;
	private View videoArea;
	private TextView timeText;
	private View locationView;
	private TextView locationText;
	private ScrollLayout ftLayout;
	private TextView ftNameText;
	private ImageButton ftToggleButton;
	private ImageButton addButton;
	private EditText contentInput;
	private TextView audioHint;
	private TextView audioDurationText;
	private ImageButton audioButton;
	private TextView audioDeleteText;
	private ImageButton audioToggleButton;
	private ScrollLayout smileyLayout;

	private View ftPanel;
	private View audioPanel;
	private View smileyPanel;
    private SmileyParser smileyParser;

    /**
     * Download of the original audio clip; non-null while one is pending, which downloadAudio uses
     * to allow only one at a time.
     */
    private DownloadFileThread downloadThread = null;

	/**
	 * Chosen location: coordinates in degrees, place title and address (title wins for display),
	 * and the distance string passed through the picker. photoLoc comes from photo GPS data and
	 * activityLoc from the edited activity's location item.
	 */
	private double latitude;
	private double longitude;
	private String title;
	private String address;
	private String des;
	private String distance;
	private Utils.LatLong photoLoc;
	private Utils.LatLong activityLoc;
	/**
	 * True on a fresh start and cleared once a location picker returns a result.
	 */
	private boolean firstLoc;
	private LocationManager locationManager;
	/**
	 * Background thread started by startLoadingUris for shared content.
	 */
	private Thread loadThread;
	/**
	 * Polled by loadUris and copyToCacheFile on the loading thread and set through
	 * setLoadCancelled, hence volatile.
	 */
	private volatile boolean loadCancelled = false;
	/**
	 * First-time entries shown in the panel: a copy of the configured list padded to whole rows
	 * with placeholder items (ftId -1) and ending with a custom item (ftId 0).
	 */
	private ArrayList<FirstTimeItem> ftItems = null;
	/**
	 * Progress dialog shown while shared uris load.
	 */
	private Dialog progressDialog;
	private AudioRecorder recorder;
	/**
	 * Handler bound to this instance; onDestroy removes its pending messages before the recorder
	 * is released.
	 */
	private Handler handler = new RecorderHandler(this);
	/**
	 * Read and written only through isSaving and setSaving.
	 */
	private boolean saving = false;

	/**
	 * Each static helper below only reads, writes or forwards to one private member of the given
	 * instance, adding no checks of its own.
	 */
	public static boolean isSaving(AddRecoder recoder) {
		return recoder.saving;
	}

	public static void setSaving(AddRecoder recoder, boolean saving) {
		recoder.saving = saving;
	}

	public static EditText getContentInput(AddRecoder recoder) {
		return recoder.contentInput;
	}

	public static ImageView getVideoThumb(AddRecoder recoder) {
		return recoder.videoThumb;
	}

	public static long getBabyId(AddRecoder recoder) {
		return recoder.babyId;
	}

	public static TextView getFtNameText(AddRecoder recoder) {
		return recoder.ftNameText;
	}

	public static TextView getAudioDurationText(AddRecoder recoder) {
		return recoder.audioDurationText;
	}

	public static TextView getAudioHint(AddRecoder recoder) {
		return recoder.audioHint;
	}

	public static ImageButton getAudioButton(AddRecoder recoder) {
		return recoder.audioButton;
	}

	public static ImageButton getAudioToggleButton(AddRecoder recoder) {
		return recoder.audioToggleButton;
	}

	public static TextView getAudioDeleteText(AddRecoder recoder) {
		return recoder.audioDeleteText;
	}

	public static void setRecorder(AddRecoder recoder, AudioRecorder recorder) {
		recoder.recorder = recorder;
	}

	public static AudioRecorder getRecorder(AddRecoder recoder) {
		return recoder.recorder;
	}

	public static ArrayList<String> getPhotoFiles(AddRecoder recoder) {
		return recoder.photoFiles;
	}

	public static void setFtChecked(AddRecoder recoder, boolean checked) {
		recoder.ftChecked = checked;
	}

	public static boolean isFtChecked(AddRecoder recoder) {
		return recoder.ftChecked;
	}

	public static Activity getEditActivity(AddRecoder recoder) {
		return recoder.activity;
	}

	public static boolean isFromEdit(AddRecoder recoder) {
		return recoder.fromEdit;
	}

	public static void setAudioFile(AddRecoder recoder, String audioFile) {
		recoder.audioFile = audioFile;
	}

	public static void setAudioTime(AddRecoder recoder, long audioTime) {
		recoder.audioTime = audioTime;
	}

	public static long getAudioTime(AddRecoder recoder) {
		return recoder.audioTime;
	}

	public static String getRecordVideoPath(AddRecoder recoder) {
		return recoder.recordVideoPath;
	}

	public static ActiListItem getActiItem(AddRecoder recoder) {
		return recoder.actiItem;
	}

	public static int getActYear(AddRecoder recoder) {
		return recoder.actYear;
	}

	public static int getActMonth(AddRecoder recoder) {
		return recoder.actMonth;
	}

	public static void setLocalDirty(AddRecoder recoder, boolean dirty) {
		recoder.localDirty = dirty;
	}

	public static boolean isLocalDirty(AddRecoder recoder) {
		return recoder.localDirty;
	}

	public static boolean isFromLocalTimeline(AddRecoder recoder) {
		return recoder.fromLocalTimeline;
	}

	public static long getActId(AddRecoder recoder) {
		return recoder.actId;
	}

	public static boolean isFromIntentShare(AddRecoder recoder) {
		return recoder.isIntentShare;
	}

	public static void setLoadCancelled(AddRecoder recoder, boolean cancelled) {
		recoder.loadCancelled = cancelled;
	}

	public static boolean isLoadCancelled(AddRecoder recoder) {
		return recoder.loadCancelled;
	}

	public static void setFromCamera(AddRecoder recoder, boolean fromCamera) {
		recoder.fromCamera = fromCamera;
	}

	public static Handler getHandler(AddRecoder recoder) {
		return recoder.handler;
	}

	public static void callOpenTimePicker(AddRecoder recoder) {
		recoder.openTimePicker();
	}

	public static void callOpenPrivacyPicker(AddRecoder recoder) {
		recoder.openPrivacyPicker();
	}

	public static int callLoadUris(AddRecoder recoder, ArrayList<Uri> uris) {
		return recoder.loadUris(uris);
	}

	public static void callOnUrisLoaded(AddRecoder recoder, int count) {
		recoder.onUrisLoaded(count);
	}

	public static void callUpdateFtText(AddRecoder recoder, String ftName, boolean addCheckTitle) {
		recoder.updateFtText(ftName, addCheckTitle);
	}

	public static void callUpdateAudioLevel(AddRecoder recoder, int level) {
		recoder.updateAudioLevel(level);
	}

	public static String callFormatDuration(AddRecoder recoder, long duration) {
		return recoder.formatDuration(duration);
	}

	public static Activity callBuildEditedActivity(AddRecoder recoder, String des, Activity oriAct, int[] ftIndex) {
		return recoder.buildEditedActivity(des, oriAct, ftIndex);
	}

	public static Activity callBuildNewActivity(AddRecoder recoder, String des) {
		return recoder.buildNewActivity(des);
	}

	public static void callStartCamera(AddRecoder recoder) {
		recoder.startCamera();
	}

	public static void callPickFromGallery(AddRecoder recoder) {
		recoder.pickFromGallery();
	}

	public static void callRefreshLocationText(AddRecoder recoder) {
		recoder.refreshLocationText();
	}

	public static void callDeleteAudio(AddRecoder recoder) {
		recoder.deleteAudio();
	}

	public static void callSetSmileyPanelVisible(AddRecoder recoder, boolean show) {
		recoder.setSmileyPanelVisible(show);
	}

	public static void callSetAudioPanelVisible(AddRecoder recoder, boolean show) {
		recoder.setAudioPanelVisible(show);
	}

	public static void callSetFtPanelVisible(AddRecoder recoder, boolean show) {
		recoder.setFtPanelVisible(show);
	}

	public static boolean callIsPhotoLimitReached(AddRecoder recoder) {
		return recoder.isPhotoLimitReached();
	}

	public static void callOnFtItemClick(AddRecoder recoder, AdapterView<?> parent, View v, int position, long id) {
		recoder.onFtItemClick(parent, v, position, id);
	}

	public static void callOnSmileyItemClick(AddRecoder recoder, AdapterView<?> parent, View v, int position, long id) {
		recoder.onSmileyItemClick(parent, v, position, id);
	}

	public static void callHideKeyboard(AddRecoder recoder, EditText input) {
		recoder.hideKeyboard(input);
	}

	public static void callShowKeyboard(AddRecoder recoder, EditText input) {
		recoder.showKeyboard(input);
	}

	public static void callDeleteCaptureTemp(AddRecoder recoder) {
		recoder.deleteCaptureTemp();
	}

	public static void callExitEditor(AddRecoder recoder) {
		recoder.exitEditor();
	}

	public static void callSetShareResult(AddRecoder recoder, boolean success, int cameraType) {
		recoder.setShareResult(success, cameraType);
	}

	public static void callOnAudioDownloaded(AddRecoder recoder, int errorCode, String filename) {
		recoder.onAudioDownloaded(errorCode, filename);
	}

	public static void callPlayVideo(AddRecoder recoder) {
		recoder.playVideo();
	}

	public static void callShowDeleteDialog(AddRecoder recoder) {
		recoder.showDeleteDialog();
	}

	public static void callDeleteActivity(AddRecoder recoder) {
		recoder.deleteActivity();
	}

	/**
	 * Reads mode and data, fills state, then builds views. It returns early after finish() when an
	 * edited activity cannot be found or a share has no baby, skipping all view setup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.registerDownloadObserver();
		registerApkReceiver();
		setContentView(R.layout.add_activity_layout);
		closeView = findViewById(R.id.delete_image);

		closeView.setOnClickListener(new RecorderButtonClickListener(AddRecoder.this));
		thumbWidth = getResources().getDimensionPixelSize(R.dimen.thumb_width);
		thumbHeight = getResources().getDimensionPixelSize(R.dimen.thumb_height);

		Intent intent = this.getIntent();
		fromEdit = intent.getBooleanExtra("from_edit", false);
		babyId = intent.getLongExtra("bid", -1);
		isIntentShare = intent.getBooleanExtra("is_intent_share", false);
		String type = intent.getStringExtra("type");
		fromBCamera = intent.getBooleanExtra("is_bcamera", false);
		fromMsg = intent.getBooleanExtra("frommsg", false);
		fromLocalTimeline = intent.getBooleanExtra("from_local_timeline", false);
		fromTimeLineCamera = intent.getBooleanExtra("from_time_line_camera", false);

		// In edit mode the activity comes from the config's selected object when opened from a
		// message, from the pre-upload list when opened from the local timeline, and otherwise
		// from the manager by baby and activity id.
		if (fromEdit) {
			actId = intent.getLongExtra("actId", 0);
			ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
			if (fromMsg) {
				activity = (Activity) BTEngine.singleton().getConfig().getSelObject();
			} else if (fromLocalTimeline) {
				activity = mgr.findPreUploadAct(actId);
			} else {
				activity = mgr.findActivity(babyId, actId);
			}

			// Missing activity: close the screen and cancel the local edit; returning here skips
			// all later setup, which relies on activity and actiItem being set in edit mode.
			if (activity == null) {
				finish();
				mgr.cancelEditLocalActivity(babyId, actId);
				return;
			}

			BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
			// actiItem is the list-row model of the activity; its photoList, video, actiType and
			// audio fields are what later edit code displays and compares against.
			actiItem = new ActiListItem(this, baby, activity, 0);
			actYear = intent.getIntExtra("year", 0);
			actMonth = intent.getIntExtra("month", 0);
			closeView.setVisibility(View.VISIBLE);
		}

		actionType = intent.getIntExtra("action_type", -1);
		ftNameText = (TextView) findViewById(R.id.ft_toggle_view);
		ftNameText.setOnClickListener(this);
		// The first-time list must exist before restoring or loading from the activity, since both
		// index into it.
		initFtItems(null);

		// On recreation the media, dates, location, privacy and first-time state come from the
		// bundle written by onSaveInstanceState, whose keys must match these; from_camera and
		// from_time_line_camera are read in onRestoreInstanceState.
		if (savedInstanceState != null) {
			recordVideoPath = savedInstanceState.getString("recodevideopath");
			oriVideoPath = savedInstanceState.getString("orivideopath");
			recordOriVideo = savedInstanceState.getString("recoderorivideo");
			videoWidth = savedInstanceState.getInt("width", 0);
			videoHeight = savedInstanceState.getInt("height", 0);
			photoFiles = savedInstanceState.getStringArrayList("photo");
			oriFiles = savedInstanceState.getStringArrayList("ori_files");
			photoDates = savedInstanceState.getLongArray("dates");
			actDate = savedInstanceState.getLong("acti_date", -1);
			actDateType = savedInstanceState.getInt("acti_date_type", -1);
			familyEdited = savedInstanceState.getBoolean("is_family_edited", false);
	        privacyType = savedInstanceState.getInt("acti_privacy_type", 0);
	        oriPrivacyType = savedInstanceState.getInt("acti_ori_privacy_type", -1);
	        relativeIds = (ArrayList<Long>) savedInstanceState.getSerializable("relative_ids");
	        oriRelativeIds = (ArrayList<Long>) savedInstanceState.getSerializable("ori_relative_ids");
			oriAudioFile = savedInstanceState.getString("ori_audio_file");
			audioFile = savedInstanceState.getString("audio_file");
			audioTime = savedInstanceState.getLong("audio_time", 0);
			oriActTime = savedInstanceState.getLong("ori_acti_time", 0);
			editActTime = savedInstanceState.getLong("edit_acti_time", 0);
			oriCreateTime = savedInstanceState.getLong("ori_create_time", 0);
			des = savedInstanceState.getString("des");
			address = savedInstanceState.getString("address");
			latitude = savedInstanceState.getDouble("latitude", 0);
			longitude = savedInstanceState.getDouble("longitude", 0);
			title = savedInstanceState.getString("title");
			photoLoc = (Utils.LatLong)savedInstanceState.getSerializable("photo_loc");
			activityLoc = (Utils.LatLong)savedInstanceState.getSerializable("activity_loc");
			distance = savedInstanceState.getString("distance");
			firstLoc = savedInstanceState.getBoolean("first_loc", false);
			locationAdded = savedInstanceState.getBoolean("location_added", false);
			firstTime = savedInstanceState.getBoolean("first_time", false);
			ftSelectedIndex = savedInstanceState.getInt("ft_selected_index", -1);
			ftChecked = savedInstanceState.getBoolean("ft_checked", true);
			isIntentShare = savedInstanceState.getBoolean("is_intent_share", false);
			// Page and cell follow from the flat index with nine cells per page; for example index
			// 13 gives page 1, cell 4.
			if (ftSelectedIndex >= 0) {
				ftScreen = ftSelectedIndex / 9;
				ftIndex = ftSelectedIndex % 9;
			}
			// The saved baby id wins over the intent's value.
			babyId = savedInstanceState.getLong("bid", 0);
		} else {
			firstLoc = true;
			// Fresh start: edit mode loads everything from the activity; otherwise the source
			// depends on share, video mode or plain photo mode.
			if (fromEdit) {
				loadFromActivity();
			} else {
				if (isIntentShare) {
					// A share needs a target baby; with babyId 0 the screen closes before anything
					// is built.
					if (babyId == 0) {
						finish();
						return;
					}
					// Shared uris are resolved or copied on a background thread and onUrisLoaded
					// applies the result later, so photoFiles is not yet filled while the rest of
					// onCreate runs.
					ArrayList<Uri> uris = intent.getParcelableArrayListExtra("filename");
					if ("image/*".equals(type)) {
						actionType = 3;
					} else if ("video/*".equals(type)) {
						actionType = 1;
					}
					startLoadingUris(uris);
				} else if (actionType == 1) {
					// Video mode: one video file with its original name, size and capture date.
					String fileName = intent.getStringExtra("filename");
					photoFiles = new ArrayList<String>(1);
					photoFiles.add(fileName);
					String oriName = intent.getStringExtra("ori_filename");
					oriFiles = new ArrayList<String>(1);
					oriFiles.add(oriName);

					videoWidth = intent.getIntExtra("width", 0);
					videoHeight = intent.getIntExtra("height", 0);

					photoDates = new long[1];
					photoDates[0] = intent.getLongExtra("filedate", -1);

				} else {
					// Photo mode: paths and dates from the caller, plus an optional preselected
					// first-time entry given as a flat index and its title.
					photoFiles = intent.getStringArrayListExtra("filename");
					photoDates = intent.getLongArrayExtra("filedate");

					ftSelectedIndex = intent.getIntExtra("ft_selected_index", -1);
					if (ftSelectedIndex >= 0) {
						firstTime = true;
						ftScreen = ftSelectedIndex / 9;
						ftIndex = ftSelectedIndex % 9;

						String ftName = intent.getStringExtra("ft_selected_title");
						updateFtText(ftName, false);
					}
				}

				// With photos present the activity is dated by the photos, and their GPS data
				// supplies the photo location.
				if (photoFiles != null && photoFiles.size() > 0) {
					fillLocationFromPhotos();
					actDateType = 1;
				}
			}

			// Nothing chose a date type, so the current time is used.
			if (actDateType < 0) {
				actDateType = 0;
			}
		}

		TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
		if (fromEdit) {
			titleBar.setTitle(R.string.str_editing);
		} else if (Utils.isPregnancy(babyId)) {
			titleBar.setTitle(R.string.str_create_fetus_acti_title);
		} else {
			titleBar.setTitle(R.string.str_create_acti_title);
		}
		titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
		titleBar.setOnCancelListener(new RecorderTitleCancelListener(AddRecoder.this));
		titleBar.setRightTool(TitleBar.TOOL_SAVE);
		titleBar.setOnSaveListener(new AddRecoderSaveListener(AddRecoder.this));

		contentInput = (EditText) findViewById(R.id.content_input);
		if (Utils.isPregnancy(babyId)) {
		contentInput.setHint(R.string.str_edit_hint_fetus);
		} else {
			contentInput.setHint(R.string.str_edit_hint);
		}

		contentInput.addTextChangedListener(new AddRecoderTextWatcher(AddRecoder.this));
		contentInput.setOnTouchListener(new AddRecoderTouchListener(AddRecoder.this));
		addButton = (ImageButton) findViewById(R.id.add_btn);
		addButton.setOnClickListener(this);
		addButton.setOnTouchListener(this);
		audioToggleButton = (ImageButton) findViewById(R.id.audio_toggle_btn);
		audioToggleButton.setOnClickListener(this);
		// a video activity gets the add button instead of the audio toggle
		if (actiItem != null && actiItem.actiType == 1
				|| actionType == 1) {
			audioToggleButton.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
		} else {
			audioToggleButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		}

		ImageButton smileyButton = (ImageButton) findViewById(R.id.smiley_toggle_btn);
		smileyButton.setOnClickListener(this);
		ftToggleButton = (ImageButton) findViewById(R.id.ft_toggle_btn);
		ftToggleButton.setOnClickListener(this);

		// Order matters: setupAudio touches contentInput and audioToggleButton, and setupFtPanel
		// marks the cell from ftScreen and ftIndex, so these run after those views are found and
		// the state above is settled.
		setupThumbView();
		setupVideoArea();
		setupTimeView();
		setupPrivacyView();
		setupAudio();
		setupSmileyPanel();
		setupFtPanel();

		// Opens the panel requested by actionType, then the labels reflect the settled date and
		// privacy state.
		initActionType(actionType);
		updateTimeText(actDateType);
		updatePrivacyText(privacyType);

		locationText = (TextView)findViewById(R.id.location_text);
		locationView = findViewById(R.id.content_location);
		locationView.setOnClickListener(this);
		// Fills the input, location text and first-time check from the restored or loaded state;
		// locationText must be found first.
		updateDisplayState();
		locationManager = new LocationManager(AddRecoder.this, null);
		// For launches that open a panel, and for shares, the soft keyboard starts hidden and the
		// window pans.
		if (actionType == 2 || actionType == 6
				|| actionType == 7 || isIntentShare) {
			getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
        // A new activity starts with the draft text saved by onPause, with the cursor at its end.
        if (!fromEdit) {
            String activityText = BTEngine.singleton().getConfig().getActivityTextHistory();
            if (!TextUtils.isEmpty(activityText)) {
                contentInput.setText(activityText);
                contentInput.setSelection(activityText.length());
            }
        }
		registerDeleteReceiver();
	}

	/**
	 * Grid for up to nine photos, hidden in video mode and when editing a video activity. In edit
	 * mode the original photo list is passed along with photoFiles.
	 */
	private void setupThumbView() {
		thumbView = (NewActThumbView)findViewById(R.id.thumb_view);
		thumbView.setOnTouchListener(this);
		thumbView.setMaxPhotoCount(9);
		if (actionType != 1 && !(fromEdit && actiItem.actiType == 1)) {
			thumbView.setVisibility(View.VISIBLE);
			thumbView.setListener(this);
			if (fromEdit)
				thumbView.setFiles(actiItem.photoList, photoFiles);
			else
				thumbView.setFiles(photoFiles);
		} else {
			thumbView.setVisibility(View.GONE);
		}
	}

    /**
     * The video area shows in video mode or when editing a video activity; refreshVideoThumb then
     * picks the thumbnail source.
     */
    private void setupVideoArea() {
    	videoArea = findViewById(R.id.video_area);
    	videoArea.setOnTouchListener(this);
    	videoThumb = (ImageView)videoArea.findViewById(R.id.video_thumb);
    	videoPlayButton = (ImageView)videoArea.findViewById(R.id.play_button);
    	videoPlayButton.setOnTouchListener(this);
    	videoPlayButton.setOnClickListener(new AddRecoderFirstClickListener(AddRecoder.this));
    	if (actionType == 1
                || (fromEdit && actiItem.actiType == 1)) {
    		videoArea.setVisibility(View.VISIBLE);
    		refreshVideoThumb();
    	} else {
    		 videoArea.setVisibility(View.GONE);
    	}
    }

    private void setupTimeView() {
    	View v = findViewById(R.id.content_time);
    	v.setOnClickListener(new AddRecoderSecondClickListener(AddRecoder.this));
    	v.setOnTouchListener(this);
    	timeText = (TextView) v.findViewById(R.id.time_text);
    }

    /**
     * Starts the time picker with request 90. It gets the latest photo time when dates exist, the
     * original creation time when editing, and the custom time if one is set; onActivityResult
     * stores the reply.
     */
    private void openTimePicker() {
    	Intent intent = new Intent(this, SelectActTimeActivity.class);
    	if (photoDates != null && photoDates.length > 0) {
    		intent.putExtra("capture_time", latestPhotoTime());
    	}
    	intent.putExtra("from_edit", fromEdit);

    	if (fromEdit) {
    		intent.putExtra("current_time", oriCreateTime);
    	}
    	if (actDate >= 0) {
    		intent.putExtra("custom_time", actDate);
    	}
    	startActivityForResult(intent, 90);
    }

    /**
     * When editing, changing privacy needs Utils.isActivityCreator, Utils.getBabyRight returning
     * 1, or a local-timeline launch; new activities may always change it. Type 4 opens the
     * relative list (request 119), other types the privacy list (request 91), and both replies
     * share one branch of onActivityResult.
     */
    private void openPrivacyPicker() {
    	boolean canEdit;
    	if (fromEdit) {
    		Activity act = BTEngine.singleton().getActivityMgr().findActivity(babyId, actId);
    		BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
    		canEdit = Utils.isActivityCreator(act) || Utils.getBabyRight(baby) == 1 || fromLocalTimeline;
    	} else {
    		canEdit = true;
    	}
    	if (canEdit) {
    		if (privacyType == 4) {
    			Intent intent = new Intent(this, RelativeSelectListActivity.class);
    			intent.putExtra("is_from_secret_tip", true);
    			intent.putExtra("privacy_type", privacyType);
    			intent.putExtra("bid", babyId);
    			intent.putExtra("actId", actId);
    			startActivityForResult(intent, 119);
    		} else {
    			Intent intent = new Intent(this, SelectActPrivacyActivity.class);
    			intent.putExtra("privacy_type", privacyType);
    			intent.putExtra("is_edited", fromEdit);
    			intent.putExtra("bid", babyId);
    			intent.putExtra("from_local_timeline", fromLocalTimeline);
    			startActivityForResult(intent, 91);
    		}
    	} else {
    		CommonUI.showTipInfo(this, R.string.str_act_privacy_no_right);
    	}
    }

    /**
     * privacyText is assigned here; the field is declared further down beside updatePrivacyText.
     */
    private void setupPrivacyView() {
   	 	View v = findViewById(R.id.act_privacy);
   	 	v.setOnTouchListener(this);
   	 	privacyText = (TextView) findViewById(R.id.privacy_text);
	   	v.setOnClickListener(new RecorderClickListener(AddRecoder.this));
    }

    /**
     * The timeline-camera flags are set before super.onResume runs. While a panel is open the
     * window keeps the soft keyboard hidden on return.
     */
    @Override
    protected void onResume() {
    	if (fromTimeLineCamera) {
    		GesturePWDUtils.setGesturePWDUnlockShow(true);
    		BTEngine.singleton().getConfig().setAdScreenCanLuanch(false);
    	}
    	super.onResume();
    	if (smileyPanelOpen || audioPanelOpen || ftPanelOpen) {
    		getWindow().setSoftInputMode(
    				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
    						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	}
    }

    /**
     * Writes every piece of editable state under the keys onCreate and onRestoreInstanceState read
     * back; the description is copied from the input first so typed text survives recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putBoolean("from_camera", fromCamera);
    	outState.putStringArrayList("photo", photoFiles);
    	outState.putStringArrayList("ori_files", oriFiles);
    	outState.putInt("width", videoWidth);
    	outState.putInt("height", videoHeight);
    	outState.putLongArray("dates", photoDates);
    	outState.putLong("acti_date", actDate);
    	outState.putInt("acti_date_type", actDateType);
    	outState.putBoolean("is_family_edited", familyEdited);
    	outState.putString("recodevideopath", recordVideoPath);
    	outState.putString("orivideopath", oriVideoPath);
    	outState.putString("recoderorivideo", recordOriVideo);
    	outState.putString("ori_audio_file", oriAudioFile);
    	outState.putLong("audio_time", audioTime);
    	outState.putString("audio_file", audioFile);
    	outState.putLong("ori_acti_time", oriActTime);
    	outState.putLong("edit_acti_time", editActTime);
    	outState.putLong("ori_create_time", oriCreateTime);
    	if (contentInput != null) {
    		des = contentInput.getText().toString();
    	}
    	outState.putString("des", des);
    	outState.putString("address", address);
    	outState.putDouble("latitude", latitude);
    	outState.putDouble("longitude", longitude);
    	outState.putString("title", title);
    	outState.putString("distance", distance);
    	outState.putSerializable("photo_loc", photoLoc);
    	outState.putSerializable("activity_loc", activityLoc);
    	outState.putBoolean("first_loc", firstLoc);
    	outState.putBoolean("location_added", locationAdded);
    	outState.putBoolean("first_time", firstTime);
    	outState.putInt("ft_selected_index", ftSelectedIndex);
    	outState.putInt("acti_privacy_type", privacyType);
    	outState.putInt("acti_ori_privacy_type", oriPrivacyType);
    	outState.putSerializable("relative_ids", relativeIds);
    	outState.putSerializable("ori_relative_ids", oriRelativeIds);
    	outState.putBoolean("ft_checked", ftChecked);
    	outState.putBoolean("is_intent_share", isIntentShare);
    	outState.putLong("bid", babyId);
    	outState.putBoolean("from_time_line_camera", fromTimeLineCamera);
    }

    /**
     * These two flags are restored only here, after onCreate has already run.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	fromCamera = savedInstanceState.getBoolean("from_camera", false);
    	fromTimeLineCamera = savedInstanceState.getBoolean("from_time_line_camera", false);
    }

    /**
     * Returns path, mime type and date taken of the uri, or null for an unsupported scheme.
     */
    private String[] queryUriInfo(Uri uri) {
    	if (uri == null) {
    		return null;
    	}
    	String[] info = new String[3];
    	String scheme = uri.getScheme();
    	if ("file".equals(scheme)) {
    		info[0] = uri.getPath();
    		info[1] = Utils.getMimeType(info[0]);
    		// File uris carry no stored capture date; "0" makes loadUris fall back to EXIF or the
    		// file's modification time.
    		info[2] = "0";
    	} else if ("content".equals(scheme)) {
    		ContentResolver resolver = getContentResolver();
    		// Column order matches the indices read below: path, mime type, date taken.
    		String[] projection = {"_data", "mime_type", "datetaken"};
    		Cursor cursor = null;
    		try {
    			cursor = resolver.query(uri, projection, null, null, null);
    			// A failed query or an empty cursor leaves the entries null; the cursor is closed
    			// in either case.
    			if (cursor != null && cursor.moveToFirst()) {
    				info[0] = cursor.getString(0);
    				info[1] = cursor.getString(1);
    				info[2] = Long.toString(cursor.getLong(2));
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			if (cursor != null) {
    				cursor.close();
    			}
    		}
    		// When the media store gives no mime type, the resolver's type for the uri is used.
    		if (info[1] == null) {
    			info[1] = resolver.getType(uri);
    		}
    	} else {
    		// Any other scheme is unsupported and loadUris skips the uri.
    		return null;
    	}
    	return info;
    }

    /**
     * Copies the content of the uri into a temp file in the cache dir and returns its path.
     */
    private String copyToCacheFile(Uri uri, String mimeType) {
    	// The suffix follows the mime type: "image/png" gives ".png", "image/gif" ".gif", and any
    	// other type, videos included, ".jpg".
    	String suffix = "image/gif".equals(mimeType) ? ".gif" : "image/png".equals(mimeType) ? ".png" : ".jpg";
    	File file;
    	try {
    		// A uniquely named temp file in Config.CACHE_DIR; if it cannot be created nothing is
    		// copied and null is returned.
    		file = File.createTempFile("temp", suffix, new File(Config.CACHE_DIR));
    	} catch (IOException e) {
    		e.printStackTrace();
    		file = null;
    	}
    	if (file == null) {
    		return null;
    	}
    	String path = null;
    	InputStream in = null;
    	FileOutputStream out = null;
    	try {
    		in = getContentResolver().openInputStream(uri);
    		out = new FileOutputStream(file);
    		// Copies in 32 KiB chunks until end of stream or until loading is cancelled.
    		byte[] buffer = new byte[32768];
    		while (true) {
    			int read = in.read(buffer);
    			if (read <= 0 || loadCancelled) {
    				break;
    			}
    			out.write(buffer, 0, read);
    		}
    		out.close();
    		in.close();
    		path = file.getAbsolutePath();
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		if (in != null) {
    			try {
    				in.close();
    			} catch (IOException e) {
    			}
    		}
    		if (out != null) {
    			try {
    				out.close();
    			} catch (IOException e) {
    				// A failed close makes the copy unusable, so its path is dropped.
    				path = null;
    			}
    		}
    	}
    	// After any failure the temp file is removed.
    	if (path == null) {
    		file.delete();
    	}
    	return path;
    }

    /**
     * Resolves shared uris into photoFiles and returns how many were kept. Each uri needs a
     * whitelisted image or video mime type; readable paths are used in place, others are copied to
     * the cache and registered with FileCacheMgr, and files under 1024 bytes are skipped. It stops
     * after nine files or on cancel, so 12 valid uris yield 9 entries.
     */
    private int loadUris(ArrayList<Uri> uris) {
    	photoFiles = new ArrayList<String>();
    	if (uris == null) {
    		return 0;
    	}
    	List<Long> dates = new ArrayList<Long>();
    	for (Uri uri : uris) {
    		// Checked before each uri so a cancel stops the loop between files.
    		if (loadCancelled) {
    			break;
    		}
    		String[] info = queryUriInfo(uri);
    		if (info == null || info[1] == null || !"image/gif".equals(info[1]) && !"image/png".equals(info[1])
    				&& !"image/jpeg".equals(info[1]) && !"image/bmp".equals(info[1]) && !"image/jpg".equals(info[1])
    				&& !"image/x-ms-bmp".equals(info[1]) && !"video/mp4".equals(info[1])
    				&& !"video/3gp".equals(info[1]) && !"video/3gpp2".equals(info[1])
    				&& !"video/ext-mp4".equals(info[1]) && !"video/3gpp".equals(info[1])) {
    			continue;
    		}
    		// A real file path is used as is, unless the file is under 1024 bytes.
    		if (info[0] != null && new File(info[0]).exists()) {
    			if (new File(info[0]).length() < 1024) {
    				continue;
    			}
    			photoFiles.add(info[0]);
    			if (info[2] != null) {
    				dates.add(Long.parseLong(info[2]));
    			} else {
    				dates.add(0L);
    			}
    		} else {
    			// No usable path: the content is copied into the cache, and a copy under 1024
    			// bytes is deleted and skipped.
    			String path = copyToCacheFile(uri, info[1]);
    			if (!TextUtils.isEmpty(path)) {
    				File file = new File(path);
    				if (file.exists()) {
    					if (file.length() < 1024) {
    						file.delete();
    						continue;
    					}
    					photoFiles.add(path);
    					if (info[2] != null) {
    						dates.add(Long.parseLong(info[2]));
    					} else {
    						dates.add(0L);
    					}
    					FileCacheMgr.Instance().addFile(path);
    				}
    			}
    		}
    		if (photoFiles.size() >= 9) {
    			break;
    		}
    	}
    	// Dates are filled only when loading was not cancelled; an entry without a date (0 or
    	// less) takes the EXIF time, then the file's last-modified time.
    	if (!loadCancelled && photoFiles.size() > 0) {
    		photoDates = new long[photoFiles.size()];
    		for (int i = 0; i < photoFiles.size(); i++) {
    			String path = photoFiles.get(i);
    			long date = dates.get(i);
    			if (date <= 0) {
    				photoDates[i] = Utils.getExifDateTime(path, 0);
    				if (photoDates[i] <= 0) {
    					photoDates[i] = new File(path).lastModified();
    				}
    			} else {
    				photoDates[i] = date;
    			}
    			if (loadCancelled) {
    				break;
    			}
    		}
    	}
    	return photoFiles.size();
    }

    /**
     * Applies loadUris' result: closes the progress dialog, warns when more than nine were counted
     * or the kept number differs from count, and shows the media. In video mode the first file
     * also becomes the original file; the photo date type and photo location apply whenever
     * something was loaded.
     */
    private void onUrisLoaded(int count) {
    	hideLoadingDialog();
    	if (count > 9) {
    		CommonUI.showTipInfo(this, getString(R.string.str_activity_photo_choose_notice, 9));
    		count = 9;
    	}
    	if (count != photoFiles.size()) {
    		CommonUI.showTipInfo(this, R.string.str_decode_fail);
    	}
    	if (photoFiles.size() > 0) {
    		actDateType = 1;
    		if (actionType == 1) {
    			if (oriFiles == null) {
    				oriFiles = new ArrayList<String>(1);
    			}
    			oriFiles.add(photoFiles.get(0));
    			if (videoArea != null) {
    				videoArea.setVisibility(View.VISIBLE);
    				refreshVideoThumb();
    			}
    		} else if (thumbView != null) {
    			if (fromEdit) {
    				thumbView.setFiles(actiItem.photoList, photoFiles);
    			} else {
    				thumbView.setFiles(photoFiles);
    			}
    		}
    		fillLocationFromPhotos();
    		updateTimeText(actDateType);
    	}
    }

    /**
     * Marks the location as current when the activity location is far from the first located photo.
     */
    private void checkLocationMismatch() {
    	if (activityLoc != null && fromEdit) {
    		if (photoLoc == null) {
    			// The edited activity has a location but no photo has one, so the location counts
    			// as current.
    			isCurrentLocation = true;
    		} else if (photoFiles != null && photoFiles.size() > 0) {
    			float[] latLong = new float[2];
    			// Only the first photo whose coordinates can be read decides, since the method
    			// returns right after comparing it; a Utils.getDistance result below 1.0 leaves
    			// the flag unchanged.
    			for (String file : photoFiles) {
    				ActiListItem.ItemPhoto photo = findPhotoItem(file);
    				if (photo != null && photo.fileData != null) {
    					if (photo.local) {
    						if (Utils.getLatLong(((LocalFileData) photo.fileData).getExistFilePath(), latLong)) {
    							if (!(Utils.getDistance(activityLoc.latitude, activityLoc.longitude, latLong[0], latLong[1]) < 1.0)) {
    								isCurrentLocation = true;
    							}
    							return;
    						}
    					} else {
    						FileData fileData = (FileData) photo.fileData;
    						if (!TextUtils.isEmpty(fileData.getGpsInfo())) {
    							try {
    								// Remote photos carry GPS as JSON under lati/latiR and
    								// long/longR, converted with
    								// Utils.convertRationalLatLonToFloat; a parse failure moves on
    								// to the next photo.
    								JSONObject object = new JSONObject(fileData.getGpsInfo());
    								String latRef = object.getString("latiR");
    								String longRef = object.getString("longR");
    								String lat = object.getString("lati");
    								String lng = object.getString("long");
    								float photoLat = Utils.convertRationalLatLonToFloat(lat, latRef);
    								float photoLong = Utils.convertRationalLatLonToFloat(lng, longRef);
    								if (!(Utils.getDistance(activityLoc.latitude, activityLoc.longitude, photoLat, photoLong) < 1.0)) {
    									isCurrentLocation = true;
    								}
    								return;
    							} catch (Exception e) {
    								e.printStackTrace();
    							}
    						}
    					}
    				}
    			}
    		}
    	}
    }

    /**
     * Takes the photo location from the first photo that carries gps data.
     */
    private void fillLocationFromPhotos() {
    	// Does nothing once photoLoc is set, so callers that change the photos reset photoLoc to
    	// null first.
    	if (photoLoc == null && photoFiles != null && photoFiles.size() > 0) {
    		float[] latLong = new float[2];
    		// In edit mode each path is matched to the activity's photo items; matched items use
    		// their stored file or GPS JSON, and unmatched, newly added paths read EXIF from the
    		// path itself.
    		if (fromEdit) {
    			for (String file : photoFiles) {
    				ActiListItem.ItemPhoto photo = findPhotoItem(file);
    				if (photo != null) {
    					if (photo.fileData != null) {
    						if (photo.local) {
    							if (Utils.getLatLong(((LocalFileData) photo.fileData).getExistFilePath(), latLong)) {
    								photoLoc = new Utils.LatLong();
    								photoLoc.latitude = latLong[0];
    								photoLoc.longitude = latLong[1];
    								return;
    							}
    						} else {
    							FileData fileData = (FileData) photo.fileData;
    							if (!TextUtils.isEmpty(fileData.getGpsInfo())) {
    								try {
    									JSONObject object = new JSONObject(fileData.getGpsInfo());
    									String latRef = object.getString("latiR");
    									String longRef = object.getString("longR");
    									String lat = object.getString("lati");
    									String lng = object.getString("long");
    									float photoLat = Utils.convertRationalLatLonToFloat(lat, latRef);
    									float photoLong = Utils.convertRationalLatLonToFloat(lng, longRef);
    									photoLoc = new Utils.LatLong();
    									photoLoc.latitude = photoLat;
    									photoLoc.longitude = photoLong;
    									return;
    								} catch (Exception e) {
    									e.printStackTrace();
    								}
    							}
    						}
    					}
    				} else if (Utils.getLatLong(file, latLong)) {
    					photoLoc = new Utils.LatLong();
    					photoLoc.latitude = latLong[0];
    					photoLoc.longitude = latLong[1];
    					return;
    				}
    			}
    			// The edit loop returns here whether or not a location was found, skipping the
    			// plain loop below.
    			return;
    		}
    		// New activity: the first photo with EXIF GPS data wins.
    		for (String file : photoFiles) {
    			if (Utils.getLatLong(file, latLong)) {
    				photoLoc = new Utils.LatLong();
    				photoLoc.latitude = latLong[0];
    				photoLoc.longitude = latLong[1];
    				return;
    			}
    		}
    	}
    }

    /**
     * Shows a cancelable progress dialog, then starts RecorderLoadThread with the uris.
     */
    private void startLoadingUris(ArrayList<Uri> uris) {
    	showLoadingDialog();
    	loadThread = new RecorderLoadThread(this, "loading data", uris);
    	loadThread.start();
    }

    /**
     * Replaces any dialog already showing; Back can cancel it through RecorderCancelListener,
     * touching outside cannot.
     */
    private void showLoadingDialog() {
    	if (progressDialog != null) {
    		progressDialog.cancel();
    		progressDialog = null;
    	}
    	progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.str_add_recoder_processing), true, true);
    	progressDialog.setCanceledOnTouchOutside(false);
    	progressDialog.setCancelable(true);
    	progressDialog.setOnCancelListener(new RecorderCancelListener(this));
    }

    private void hideLoadingDialog() {
    	if (progressDialog != null) {
    		progressDialog.dismiss();
    		progressDialog = null;
    	}
    }

    /**
     * While the recorder is in state 256, the state in which toggleAudioPlayback stops recording,
     * the panel toggles are ignored. Opening a panel sets its flag after show*Panel, because the
     * set*Visible calls inside only clear flags.
     */
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.add_btn: {
			showAddDialog();
			hideKeyboard(contentInput);
			break;
		}
		case R.id.audio_toggle_btn: {
			if (recorder != null && recorder.getStates() == 256) {
				break;
			}
			if (audioPanelOpen) {
				setAudioPanelVisible(false);
			} else {
				showAudioPanel();

				smileyPanelOpen = false;
				audioPanelOpen = true;
				ftPanelOpen = false;
			}
			break;
		}
		case R.id.smiley_toggle_btn: {
			if (recorder != null && recorder.getStates() == 256) {
				break;
			}
			if (smileyPanelOpen) {
				setSmileyPanelVisible(false);
			} else {
				showSmileyPanel();

				smileyPanelOpen = true;
				audioPanelOpen = false;
				ftPanelOpen = false;
			}
			break;
		}
		case R.id.ft_toggle_btn:
		case R.id.ft_toggle_view: {
			if (recorder != null && recorder.getStates() == 256) {
				break;
			}
			if (ftPanelOpen) {
				setFtPanelVisible(false);
			} else {
				showFtPanel();

				smileyPanelOpen = false;
				audioPanelOpen = false;
				ftPanelOpen = true;
			}
			break;
		}
		case R.id.content_location: {
			openLocationPicker();
			break;
		}
		case R.id.del_audio_text: {
			showDeleteAudioDialog();
			break;
		}
		case R.id.audio_button: {
			toggleAudioPlayback();
			break;
		}
		default:
			break;
		}
    }

    /**
     * Date type 1 shows the latest photo time (editActTime when editing) with the photo-date
     * prefix, 0 the current time (editActTime when editing), 2 the custom actDate with its prefix;
     * anything else, including type 2 without a custom time, shows the current time. Photo and
     * custom dates use the highlight colour.
     */
    private void updateTimeText(int dateType) {
    	if (timeText != null) {
    		String format = getResources().getString(R.string.str_time_display_format);
    		SimpleDateFormat sdf = new SimpleDateFormat(format);

    		if (dateType == 1) {
    			long photoDate = 0;
    			if (fromEdit) {
    				photoDate = editActTime;
    			} else {
    				photoDate = latestPhotoTime();
    			}

    			String dateStr = getResources().getString(R.string.str_time_photo_date) + " " + sdf.format(new Date(photoDate));
    			timeText.setText(dateStr);
    	    	timeText.setTextColor(getResources().getColor(R.color.time_hilight_text_color));
    		} else if (dateType == 0) {
    			long curTime = 0;
    			if (fromEdit) {
    				curTime = editActTime;
    			} else {
    				curTime = System.currentTimeMillis();
    			}

    			String dateStr = sdf.format(new Date(curTime));
    			timeText.setText(dateStr);
    	    	timeText.setTextColor(getResources().getColor(R.color.time_normal_text_color));
    		} else if (dateType == 2 && actDate >= 0) {
    			long customTime = actDate;
    			String dateStr = getResources().getString(R.string.str_date_custom) + " " + sdf.format(new Date(customTime));
    			timeText.setText(dateStr);
    	    	timeText.setTextColor(getResources().getColor(R.color.time_hilight_text_color));
    	    } else {
                long curTime = System.currentTimeMillis();
                String dateStr = sdf.format(new Date(curTime));
                timeText.setText(dateStr);
                timeText.setTextColor(getResources().getColor(R.color.time_normal_text_color));
            }
    	}
    }

    private TextView privacyText;

    /**
     * Picks the label from the privacyType field. For type 4 the shown count includes the owner:
     * relativeIds [5, 8] without the owner shows 3, and an empty list shows the type-1 label.
     */
    private void updatePrivacyText(int type) {
        if (privacyText != null) {
            if (privacyType == 0) {
                privacyText.setText(R.string.str_activity_privacy_family);
                privacyText.setTextColor(getResources().getColor(R.color.time_normal_text_color));
            } else if (privacyType == 1) {
                privacyText.setText(R.string.str_activity_privacy_family_less);
                privacyText.setTextColor(getResources().getColor(R.color.time_hilight_text_color));
            } else if (privacyType == 2) {
                privacyText.setText(R.string.str_activity_privacy_family_more);
                privacyText.setTextColor(getResources().getColor(R.color.time_hilight_text_color));
            } else if (privacyType == 3) {
                privacyText.setText(R.string.str_activity_privacy_only_me);
                privacyText.setTextColor(getResources().getColor(R.color.time_hilight_text_color));
            } else if (privacyType == 4) {
                int length = 0;
                if (relativeIds != null) {
                    length = relativeIds.size();
                }
                if (length <= 0) {
                    privacyText.setText(R.string.str_activity_privacy_family_less);
                } else {
                    if (!containsOwner()) {
                        length++;
                    }
                    privacyText.setText(getResources().getString(R.string.str_acti_privacy_family_selecting, length));
                }
                privacyText.setTextColor(getResources().getColor(R.color.time_normal_text_color));
            }
        }
    }

    /**
     * The owner id is 0 when there is no edited activity or it has no owner, so when creating the
     * ids are compared against 0.
     */
    private boolean containsOwner() {
        boolean contain = false;
        long owner = 0;
        if (activity != null && activity.getOwner() != null) {
            owner = activity.getOwner();
        }
        if (relativeIds != null && relativeIds.size() > 0) {
            for (int i = 0; i < relativeIds.size(); i++) {
                if (relativeIds.get(i) == owner) {
                    contain = true;
                    break;
                }
            }
        }
        return contain;
    }

    /**
     * Reads the visibility JSON as a list of longs; null on empty input or a parse error.
     */
    private ArrayList<Long> parseRelativeIds(String visible) {
    	if (!TextUtils.isEmpty(visible)) {
    		Gson gson = GsonUtil.createGson();
    		Type type = new LongListTypeToken4(this).getType();
    		try {
    			return gson.fromJson(visible, type);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return null;
    }

    /**
     * Marks the pick as coming from the camera before starting it; the pick callbacks read the
     * flag.
     */
    private void startCamera() {
    	fromCamera = true;
    	selectPhotoFromCamera(false);
    }

    /**
     * Asks the gallery for the slots left out of nine; with 4 photos chosen it may return 5 more.
     */
    private void pickFromGallery() {
    	fromCamera = false;
		if (photoFiles != null) {
			selectPhotoFromGallery(9 - photoFiles.size(), true, babyId,
					true);
		} else {
			selectPhotoFromGallery(9, true, babyId, true);
		}
    }

    /**
     * Shows the maximum-count tip and returns true once nine photos are chosen.
     */
    private boolean isPhotoLimitReached() {
    	if (photoFiles != null && photoFiles.size() >= 9) {
    		String msg = getResources().getString(R.string.str_upload_activity_photo_count_max, photoFiles.size());
    		CommonUI.showTipInfo(AddRecoder.this, msg);
    		return true;
    	}
    	return false;
    }

    /**
     * Shows the title, or the address when there is no title, and sets locationAdded; otherwise
     * sets the hint text, hides the view and clears locationAdded.
     */
    private void updateLocationText(boolean show) {
	    if (locationText != null) {
	    	String text;
	    	if (show) {
	    		text = Utils.getLocation(this, TextUtils.isEmpty(title) ? address : title);
	    		locationAdded = true;
	    	}
	    	else {
	    		text = getResources().getString(R.string.str_location_tip);
	    		locationAdded = false;
	    	}
	    	locationText.setText(text);
	    	if (show) {
	    		if (locationText.getVisibility() == View.GONE || locationText.getVisibility() == View.INVISIBLE) {
	    			locationText.setVisibility(View.VISIBLE);
	    		}
	    	}
	    	else {
	    		if (locationText.getVisibility() == View.VISIBLE) {
	    			locationText.setVisibility(View.GONE);
	    		}
	    	}
	    }
    }

    /**
     * Asks for GPS to be enabled; LocationSettingsDialogListener receives the answer.
     */
    private void showGpsDialog() {
        BTDialog.showCommonDialog(
        		AddRecoder.this,
                R.string.str_prompt,
                R.string.str_location_gps_message,
                null,
                true,
                R.string.str_ok,
                R.string.str_cancel,
                new LocationSettingsDialogListener(
                		AddRecoder.this)
        );
    }

    /**
     * The location picker (request 94) opens only with GPS on; it receives the photo and activity
     * locations, names and flags, and returns the new choice.
     */
    private void openLocationPicker() {
        if (locationManager.isGpsOpened()) {
            Intent intent = new Intent(this, LocationTabActivity.class);
            intent.putExtra("photo_loc", photoLoc);
            intent.putExtra("activity_loc", activityLoc);
            intent.putExtra("address", address);
            intent.putExtra("title", title);
            intent.putExtra("distance", distance);
            intent.putExtra("isCurrent", isCurrentLocation);
            intent.putExtra("manual", manualLocation);
            startActivityForResult(intent, 94);
        } else {
            showGpsDialog();
        }
    }

    /**
     * Like updateLocationText, but locationAdded is derived from whether a title or address
     * exists.
     */
    private void refreshLocationText() {
        String text;
        if (TextUtils.isEmpty(address) && TextUtils.isEmpty(title)) {
            text = getResources().getString(R.string.str_location_tip);
            locationAdded = false;
        } else {
            if (!TextUtils.isEmpty(title)) {
                text = title;
            } else {
                text = address;
            }
            locationAdded = true;
        }
        locationText.setText(Utils.getLocation(AddRecoder.this, text));
        if (locationAdded) {
            setLocationVisible(true);
        } else {
            setLocationVisible(false);
        }
    }

    private void setLocationVisible(boolean visible) {
        if (locationText != null) {
            if (visible) {
                if (locationText.getVisibility() == View.GONE || locationText.getVisibility() == View.INVISIBLE) {
                    locationText.setVisibility(View.VISIBLE);
                }
            } else {
                if (locationText.getVisibility() == View.VISIBLE) {
                    locationText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Confirmation before deleting the clip; RecorderConfirmDialogListener receives the answer.
     */
    private void showDeleteAudioDialog() {
    	BTDialog.showCommonDialog(
    			AddRecoder.this,
    			R.string.str_prompt,
    			R.string.str_delete_audio_prompt,
				null,
				true,
				R.string.str_ok,
				R.string.str_cancel,
				new RecorderConfirmDialogListener(AddRecoder.this));
    }

    /**
     * Clears the clip and puts the recorder in state 260, from which the next tap in
     * toggleAudioPlayback starts recording; the panel returns to its empty look.
     */
    private void deleteAudio() {
    	if (recorder != null) {
			audioTime = 0;
			recorder.deleteAudio();
			recorder.setStates(260);
			audioButton.setImageResource(R.drawable.ic_record_start);
			audioDurationText.setText(getResources().getString(R.string.str_audio_tip));
			audioDurationText.setTextColor(getResources().getColor(R.color.audio_duration_bg));
			audioHint.setVisibility(View.VISIBLE);
			audioDeleteText.setVisibility(View.INVISIBLE);
			audioToggleButton.setImageResource(R.drawable.btn_addnew_audio_normal_nor);
    	}
    }

    /**
     * Tap handling by recorder state: 256 calls stopRecoder, 257 and 259 call play, 258 calls
     * stop, 260 calls startRecoder and stopMusicService. In state 257 while editing an activity
     * with an audio item whose clip has not been fetched yet (oriAudioFile empty), playRemoteAudio
     * plays the original instead.
     */
    private void toggleAudioPlayback() {
		if (recorder != null && audioButton != null) {
			switch (recorder.getStates()) {
			case 256:
				recorder.stopRecoder();
				break;
			case 257:
				if (fromEdit && TextUtils.isEmpty(oriAudioFile) && activity != null
						&& Utils.getActiItem(activity.getItemList(), 2) != null) {
					playRemoteAudio();
					break;
				}
				recorder.play();
				break;
			case 258:
				recorder.stop();
				break;
			case 259:
				recorder.play();
				break;
			case 260:
				recorder.startRecoder();
				stopMusicService();
				break;
			default:
				break;
			}
		}
    }

    /**
     * Showing hides the keyboard first; hiding clears smileyPanelOpen, but showing never sets it,
     * so callers do. The audio and first-time panels below follow the same pattern.
     */
    private void setSmileyPanelVisible(boolean show) {
    	if (smileyPanel != null) {
    		if (show) {
    			if (smileyPanel.getVisibility() == View.INVISIBLE || smileyPanel.getVisibility() == View.GONE) {
    				hideKeyboard(contentInput);
    				smileyPanel.setVisibility(View.VISIBLE);
    			}
    		} else {
    			if (smileyPanel.getVisibility() == View.VISIBLE) {
    				smileyPanel.setVisibility(View.GONE);
    			}
    			smileyPanelOpen = false;
    		}
    	}
    }

    private void setAudioPanelVisible(boolean show) {
    	if (audioPanel != null) {
    		if (show) {
    			if (audioPanel.getVisibility() == View.INVISIBLE || audioPanel.getVisibility() == View.GONE) {
    				hideKeyboard(contentInput);
    				audioPanel.setVisibility(View.VISIBLE);
    			}
    		} else {
    			if (audioPanel.getVisibility() == View.VISIBLE) {
    				audioPanel.setVisibility(View.GONE);
    			}
    			audioPanelOpen = false;
    		}
    	}
    }

    private void setFtPanelVisible(boolean show) {
    	if (ftPanel != null) {
    		if (show) {
    			if (ftPanel.getVisibility() == View.INVISIBLE || ftPanel.getVisibility() == View.GONE) {
    				hideKeyboard(contentInput);
    				ftPanel.setVisibility(View.VISIBLE);
    			}
    		} else {
    			if (ftPanel.getVisibility() == View.VISIBLE) {
    				ftPanel.setVisibility(View.GONE);
    			}
    			ftPanelOpen = false;
    		}
    	}
    }

    /**
     * Each show helper leaves exactly one of the three panels visible.
     */
    private void showSmileyPanel() {
	    	setAudioPanelVisible(false);
	    	setSmileyPanelVisible(true);
	    	setFtPanelVisible(false);
    }

    private void showAudioPanel() {
    		setAudioPanelVisible(true);
    		setSmileyPanelVisible(false);
    		setFtPanelVisible(false);
    }

    private void showFtPanel() {
		    setAudioPanelVisible(false);
		    setSmileyPanelVisible(false);
		    setFtPanelVisible(true);
    }

    /**
     * Confirmation for deleting the activity; AddRecoderDeleteListener receives the answer.
     */
    private void showDeleteDialog() {
    	BTDialog.showCommonDialog(
    			AddRecoder.this,
    			R.string.str_prompt,
    			R.string.str_delete_activity_prompt,
				null,
				true,
				R.string.str_ok,
				R.string.str_cancel,
				new AddRecoderDeleteListener(AddRecoder.this));
    }

    /**
     * Camera first, gallery second; the listener receives the same array to tell them apart.
     */
    private void showChooseTypeDialog() {
    	String[] items = {
			this.getResources().getString(R.string.str_camera),
			this.getResources().getString(R.string.str_local_pic),
		};
		BTDialog.showListDialog(
				AddRecoder.this,
				R.string.str_choose_pic_method,
				items,
				true,
				new RecorderOptionsListener(AddRecoder.this, items));
    }

    /**
     * With media already attached (photos, or a video when editing) the add_video_or_photos list
     * is shown, otherwise add_camera_or_video, each with its own listener.
     */
    private void showAddDialog() {
    	if (photoFiles != null && photoFiles.size() > 0 ||
    	        (fromEdit && !TextUtils.isEmpty(recordVideoPath))) {
			BTDialog.showListDialog(AddRecoder.this, R.string.str_choose_pic_method,
					getResources().getStringArray(R.array.add_video_or_photos), true, new RecorderSourceListener(AddRecoder.this));
		} else {
			BTDialog.showListDialog(AddRecoder.this, R.string.str_choose_pic_method,
					getResources().getStringArray(R.array.add_camera_or_video), true, new RecorderCaptureSourceListener(AddRecoder.this));
		}
    }

    /**
     * The flat position is page * 9 + cell, e.g. page 1 cell 2 is 11; placeholders (ftId below 0)
     * are ignored and the custom item (ftId 0) opens the name input. Tapping the selected cell
     * toggles its check, and tapping another cell moves the check there and makes it the
     * selection.
     */
    private void onFtItemClick(AdapterView<?> parent, View v, int position, long id) {
    	int curScreen = ftLayout.getCurScreen();
		int ftPos = ftPosition(curScreen, position);
		if (ftItems != null && ftPos < ftItems.size()) {
			FirstTimeItem item = ftItems.get(ftPos);
			if (item != null && item.ftId >= 0) {
				View ftCheck = v.findViewById(R.id.ft_check);
				if (ftScreen == curScreen && ftIndex == position) {
					if (ftCheck != null) {
						if (ftCheck.getVisibility() == View.VISIBLE) {
							// Unchecking keeps ftSelectedIndex but turns firstTime off and shows
							// the check title instead of the name.
							firstTime = false;
							ftCheck.setVisibility(View.INVISIBLE);

							ftSelectedIndex = ftPos;

							updateFtText(item.des, true);
						} else {
							if (item.ftId == 0) {
								openFtInput(item);
							} else {
								firstTime = true;
								ftCheck.setVisibility(View.VISIBLE);

								ftSelectedIndex = ftPos;

								updateFtText(item.des, false);
							}
						}
					}
				} else {
					if (item.ftId == 0) {
						openFtInput(item);
					} else {
						// The old cell's check view is looked up by page and cell and may be null
						// if that view is not present.
						View prev = findFtChildView(ftScreen, ftIndex);
						if (prev != null) {
							prev.setVisibility(View.INVISIBLE);
						}
						if (ftCheck != null) {
							ftCheck.setVisibility(View.VISIBLE);
						}
						firstTime = true;
						ftScreen = curScreen;
						ftIndex = position;

						ftSelectedIndex = ftPos;

						updateFtText(item.des, false);
					}
				}
				updateFtToggleIcon();
			}
		}
    }

    /**
     * Opens the custom name input (request 41), prefilled with the item's last name unless it
     * still holds the default custom label.
     */
    private void openFtInput(FirstTimeItem item) {
		Intent intent = new Intent(this, FirstTimeInput.class);
		if (item != null && !TextUtils.isEmpty(item.des) && !item.des.equals(
				this.getResources().getString(R.string.str_date_custom))) {
		intent.putExtra("last_input_ft_name", item.des);
		}
		startActivityForResult(intent, 41);
    }

    private void updateFtToggleIcon() {
    	if (ftToggleButton != null) {
    		if (firstTime) {
    			ftToggleButton.setImageResource(R.drawable.btn_ft_background_filled);
    		} else {
    			ftToggleButton.setImageResource(R.drawable.btn_ft_background);
    		}
    	}
    }

    /**
     * Refreshes the description, location and first-time views from the current state.
     */
    private void updateDisplayState() {
		if (TextUtils.isEmpty(des)) {
			contentInput.setText("");
		} else {
			try {
				// Smiley codes become spans; any failure leaves the input as it was.
				CharSequence str = SmileyParser.getInstance().addSmileySpans(this, des, false);
				if (!TextUtils.isEmpty(str)) {
					contentInput.setText(str);
					contentInput.setSelection(str.length());
				}
				else {
					contentInput.setText("");
				}
			} catch (StringIndexOutOfBoundsException e) {
				// do nothing
			} catch (Exception e){
				// do nothing
			}
		}

		// Location text shows only when a title or address exists and locationAdded is set.
		if (!TextUtils.isEmpty(address) || !TextUtils.isEmpty(title)) {
			if (locationAdded) {
				updateLocationText(true);
			} else {
				updateLocationText(false);
			}
		} else {
			updateLocationText(false);
		}

		// The check button shows ic_brand_ok or ic_brand_not_ok according to ftChecked.
		TextView check = (TextView)findViewById(R.id.ft_check_button);
		if (ftChecked) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_brand_ok);
	        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        check.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_brand_not_ok);
	        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        check.setCompoundDrawables(drawable, null, null, null);
		}
		updateFtToggleIcon();

	}

    /**
     * Copies the first-time items, pads the last row with placeholders and appends the custom item.
     */
    private void initFtItems(String ftName) {
        // The configured list is cloned so padding and the custom item do not change it; pregnancy
        // babies use the pregnancy list.
        ArrayList<FirstTimeItem> items = null;
        if (Utils.isPregnancy(babyId)) {
            items = (ArrayList<FirstTimeItem>)BTEngine.singleton().getConfig().getPregFTItems().clone();
        } else {
            items = (ArrayList<FirstTimeItem>)BTEngine.singleton().getConfig().getFTItems().clone();
        }
        ftItems = items;
        if (ftItems != null && ftItems.size() > 0) {
            // Pads the last page to whole rows of three: with 14 items, 14 % 9 = 5 and 5 % 3 = 2,
            // so 1 placeholder is added, and the custom item brings it to 16. An empty list gets
            // neither.
            int remain = ftItems.size() % 9;
            int faker = remain % 3 == 0 ? 0 : (3 - remain % 3);
            for (int i = 0; i < faker; i++) {
                FirstTimeItem fakerItem = new FirstTimeItem();
                fakerItem.ftId = -1;
                fakerItem.resId = R.drawable.first_time_background;
                ftItems.add(fakerItem);
            }
            // The custom item takes the given name or the default custom label.
            FirstTimeItem appendItem = new FirstTimeItem();
            appendItem.ftId = 0;
            if (!TextUtils.isEmpty(ftName)) {
                appendItem.des = ftName;
            } else {
                appendItem.des = this.getResources().getString(R.string.str_date_custom);
            }
            appendItem.resId = R.drawable.ic_ft_other_background;
            ftItems.add(appendItem);

        }
    }

    /**
     * Capture time from EXIF, else the file's last-modified time, which is 0 for a missing file.
     */
    private long getFileTime(String filename) {
    	long date = Utils.getExifDateTime(filename, 0);
    	if (date <= 0) {
    		try {
    			date = new File(filename).lastModified();
    		} catch (Exception e) {
    		}
    	}
    	return date;
    }


    /**
     * Fills editor state from the edited activity: media and dates, description, privacy, location
     * and first-time items, then the date type. Item file data is parsed from gsonData only when
     * missing and cached on the list items.
     */
    private void loadFromActivity() {
		// A video activity contributes one entry: a local video's source path, or for a remote one
		// the file url as video path and the fit-in thumbnail token as the photoFiles entry.
		if (TextUtils.isEmpty(oriVideoPath) && actiItem.actiType == 1
				&& actiItem.video != null) {
			if (actiItem.video.fileData == null) {
				Gson gson = GsonUtil.createGson();
				try {
					if (actiItem.video.local) {
						actiItem.video.fileData = gson.fromJson(actiItem.video.gsonData, LocalFileData.class);
					} else {
						actiItem.video.fileData = gson.fromJson(actiItem.video.gsonData, FileData.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (actiItem.video.fileData != null) {
				photoFiles = new ArrayList<String>(1);
				photoDates = new long[1];
				if (actiItem.video.local) {
					String filename = ((LocalFileData)actiItem.video.fileData).getSrcFilePath();
					photoFiles.add(filename);
					photoDates[0] = getFileTime(filename);

					oriVideoPath = filename;
					recordVideoPath = oriVideoPath;
				} else {
					FileData fileData = (FileData)actiItem.video.fileData;
					String[] urls = ImageUrlUtil.getFileUrl(fileData);

					if (urls != null) {
						oriVideoPath = urls[1];
						recordVideoPath = oriVideoPath;
					}

					urls = ImageUrlUtil.getFitinImageUrl(fileData, thumbWidth, thumbHeight);
					if (urls != null) {
						photoFiles.add(urls[1]);
						if (fileData.getOrigTime() != null) {
							long date = fileData.getOrigTime().getTime();
							// Remote original times go through Utils.transferUTC2GMC before use.
							photoDates[0] = Utils.transferUTC2GMC(date);
						}
					}
				}
			}
		}
		// Photos: only entries that resolve to a path or token are counted, and the date array is
		// trimmed to that count.
		int photoCount = actiItem.photoList.size();
		if (actiItem.actiType != 1 && photoCount > 0) {
			ArrayList<String> pics = new ArrayList<String>(photoCount);
			long[] picDates = new long[photoCount];
			int count = 0;
			for (ActiListItem.ItemPhoto item : actiItem.photoList) {
				if (item.fileData == null) {
					Gson gson = GsonUtil.createGson();
					try {
						if (item.local) {
							item.fileData = gson.fromJson(item.gsonData, LocalFileData.class);
						} else {
							item.fileData = gson.fromJson(item.gsonData, FileData.class);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (item.fileData != null) {
					if (item.local) {
						String filename = ((LocalFileData)item.fileData).getSrcFilePath();
						pics.add(filename);
						picDates[count] = getFileTime(filename);
						++count;
					} else {
						FileData fileData = (FileData)item.fileData;
						String[] urls = ImageUrlUtil.getFitinImageUrl(fileData, thumbWidth, thumbHeight);
						if (urls != null) {
							pics.add(urls[1]);
							if (fileData.getOrigTime() != null) {
								picDates[count] = fileData.getOrigTime().getTime();
							}
							++count;
						}
					}
				}
			}
			photoFiles = pics;
			if (count > 0) {
				photoDates = new long[count];
				System.arraycopy(picDates, 0, photoDates, 0, count);
			}
		}
		if (!TextUtils.isEmpty(activity.getDes())) {
			des = activity.getDes();
		} else {
			des = "";
		}
		// Privacy comes from the visibility string; type 4 also keeps the original relative list
		// and a clone to edit.
		oriPrivacyType = Utils.getActPrivacyType(activity.getVisible(), babyId, actiItem.ownerId);
		privacyType = oriPrivacyType;
		if (privacyType == 4) {
            oriRelativeIds = parseRelativeIds(activity.getVisible());
            if (oriRelativeIds != null) {
                relativeIds = (ArrayList<Long>) oriRelativeIds.clone();
            }
        }
		Gson gson = GsonUtil.createGson();
		FirstTimeData ftData = null;
		List<ActivityItem> items = activity.getItemList();
		if (items != null) {
			// Item type 6 holds LocationData with coordinates in millionths of a degree, so
			// 39904200 becomes 39.9042; type 7 holds FirstTimeData.
			for (int i = 0; i < items.size(); ++i) {
				ActivityItem it = items.get(i);
				if (it != null) {
					if (it.getType() == 6) {
						String jsonData = it.getData();
						if (jsonData != null) {
							LocationData data = null;
							try {
								data = gson.fromJson(jsonData, LocationData.class);
								latitude = (double) data.getLatitudeE6() / 1E6;
								longitude = (double) data.getLongitudeE6() / 1E6;
								activityLoc = new Utils.LatLong();
								activityLoc.latitude = latitude;
								activityLoc.longitude = longitude;
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (data != null) {
								address = data.getAddress();
								title = data.getName();
							}
						}
					} else if (it.getType() == 7) {
						String jsonData = it.getData();
						if (jsonData != null) {
							try {
								ftData = gson.fromJson(jsonData, FirstTimeData.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		if (!TextUtils.isEmpty(address) || !TextUtils.isEmpty(title)) {
			locationAdded = true;
		}
		ftChecked = true;
		// A stored milestone with ftId 0 or less is custom, and its name goes into the last
		// (custom) item; findFtIndex then locates the cell and also sets ftSelectedIndex.
		if (ftData != null) {
			firstTime = true;
			long ftId = ftData.getFTid();
			if (ftId <= 0) {
				if (ftItems != null) {
					FirstTimeItem item = ftItems.get(ftItems.size() - 1);
					if (item != null) {
						item.des = ftData.getDes();
					}
				} else {
					initFtItems(ftData.getDes());
				}
			}
			int[] pos = findFtIndex(ftItems, ftId);
			if (pos != null) {
				ftScreen = pos[0];
				ftIndex = pos[1];
			}
			// ftChecked follows whether the stored description contains the prefix string.
			if (!TextUtils.isEmpty(ftData.getDes())) {
				String tag = getResources().getString(R.string.str_create_acti_ft);
				if (!ftData.getDes().contains(tag)) {
					ftChecked = false;
				} else {
					ftChecked = true;
				}
				updateFtText(ftData.getDes(), false);
			} else {
				ftChecked = false;
			}
		}

		// With the activity at 10:00 and the latest photo at 10:20, the 20-minute gap selects the
		// photo date; otherwise the current-time type is kept when created on the same day, else
		// the time becomes a custom date.
		long actTime = 0;
		if (actiItem.time != null) {
			actTime = actiItem.time.getTime();
		} else {
			actTime = System.currentTimeMillis();
		}
		oriActTime = actTime;
		editActTime = oriActTime;

		// Zero when the first photo date is unknown, since latestPhotoTime would then return the
		// current time.
		long photoTime = latestPhotoTime();
		if (photoDates == null || photoDates.length == 0 || photoDates[0] <= 0) {
			photoTime = 0;
		}
		long createTime = 0;
		if (actiItem.createTime != null) {
			createTime = actiItem.createTime.getTime();
		}
		oriCreateTime = createTime;

		// within 30 minutes of the photo time the activity counts as dated by the photo
		if (Math.abs(actTime - photoTime) < 1800000L) {
			actDateType = 1;
		} else if (createTime != 0 && Utils.isTheSameDay(createTime, actTime)) {
			actDateType = 0;
		} else {
			actDateType = 2;
			actDate = actTime;
		}

		// photoLoc must be filled before checkLocationMismatch compares it with the activity
		// location.
		fillLocationFromPhotos();
		checkLocationMismatch();
	}

	/**
	 * Latest entry of photoDates: [100, 300, 200] gives 300. Expects a non-empty array when not
	 * null; null, or a maximum of 0 or less, gives the current time.
	 */
	private long latestPhotoTime() {
		long date = 0;
		if (photoDates != null) {
			date = photoDates[0];
			for (int i = 1; i < photoDates.length; ++i) {
				if (date < photoDates[i]) {
					date = photoDates[i];
				}
			}
			if (date <= 0) {
				date = System.currentTimeMillis();
			}
		} else {
			date = System.currentTimeMillis();
		}
		return date;
	}

	/**
	 * Opens the panel for action types 2, 6 and 7 and sets the open flags to match.
	 */
	private void initActionType(int actionType) {
    	switch (actionType) {
    	case 2:
    		this.showAudioPanel();
    		smileyPanelOpen = false;
    		audioPanelOpen = true;
    		ftPanelOpen = false;
    		break;

    	case 6:
    		this.showSmileyPanel();
    		smileyPanelOpen = true;
    		audioPanelOpen = false;
    		ftPanelOpen = false;
    		break;

    	case 7:
    		this.showFtPanel();
    		smileyPanelOpen = false;
    		audioPanelOpen = false;
    		ftPanelOpen = true;
    		break;

    	default:
    		break;
    	}
    }

	/**
	 * One grid page per 17 smileys, ceil(total / 17) pages, so 40 smileys take 3 pages;
	 * RecorderPageListener keeps the indicator in step with the page.
	 */
	private void setupSmileyPanel() {
		smileyParser = SmileyParser.getInstance();
		smileyPanel = findViewById(R.id.smiley_panel);

		Indicator indicator = (Indicator)findViewById(R.id.indicator);
		smileyLayout = (ScrollLayout)findViewById(R.id.sl);
		int count = (int) Math.ceil(SmileyParser.DEFAULT_SMILEY_RES_IDS.length / 17.0);
		for (int i = 0; i < count; ++i) {
			GridView grid = (GridView)LayoutInflater.from(AddRecoder.this).inflate(R.layout.smiley_icon_layout, null);
			grid.setAdapter(new ExpressionAdapter(
				AddRecoder.this,
				SmileyParser.DEFAULT_SMILEY_RES_IDS,
				i
			));
			grid.setOnItemClickListener(new RecorderItemClickListener(AddRecoder.this));
			smileyLayout.addView(grid);
		}
		smileyLayout.setPageCount(count);
		indicator.setPageCount(
			count,
			R.drawable.ic_pager_indicator,
			R.drawable.ic_pager_indicator_focused,
			getResources().getDimensionPixelSize(R.dimen.indicator_item_space)
		);
		smileyLayout.setPageSelectListener(new RecorderPageListener(AddRecoder.this, indicator));
	}

	/**
	 * With addCheckTitle only the prefix, or blank when unchecked, is shown in grey. Otherwise the
	 * prefix is added or removed per ftChecked: with prefix P, a checked "X" shows "PX" and an
	 * unchecked "PX" shows "X"; an empty name shows the prefix or nothing.
	 */
	private void updateFtText(String ftName, boolean addCheckTitle) {
		if (ftNameText != null) {
			if (addCheckTitle) {
				if (ftChecked) {
					ftNameText.setText(R.string.str_create_acti_ft);
				} else {
					ftNameText.setText("");
				}
				ftNameText.setTextColor(0xffa3a3a3);

			} else {
				String prefix = getResources().getString(R.string.str_create_acti_ft);
				if (ftChecked) {
					if (!TextUtils.isEmpty(ftName) && !ftName.contains(prefix)) {
						ftName = prefix + ftName;
					}
				} else if (!TextUtils.isEmpty(ftName) && ftName.contains(prefix)) {
					ftName = ftName.replace(prefix, "");
				}
				if (!TextUtils.isEmpty(ftName)) {
					ftNameText.setText(ftName);
					ftNameText.setTextColor(getResources().getColor(R.color.time_hilight_text_color));
				} else {
					if (ftChecked) {
						ftNameText.setText(prefix);
					} else {
						ftNameText.setText("");
					}
				}
			}
		}
	}

	/**
	 * Page count comes from the icon arrays at nine per page while each adapter reads ftItems;
	 * only the page equal to ftScreen marks its cell. The check button is handled by
	 * RecorderToggleClickListener.
	 */
	private void setupFtPanel() {
		ftPanel = findViewById(R.id.ft_panel);
		ftPanel.setOnTouchListener(this);

		Indicator indicator = (Indicator) findViewById(R.id.ft_indicator);
		TextView title = (TextView) findViewById(R.id.first_time_title);
		if (Utils.isPregnancy(babyId)) {
			title.setText(R.string.str_create_fetus_ft);
		} else {
			title.setText(R.string.str_create_ft);
		}

		TextView check = (TextView)findViewById(R.id.ft_check_button);
		check.setOnClickListener(new RecorderToggleClickListener(AddRecoder.this, check));

		ftLayout = (ScrollLayout)findViewById(R.id.ft_layout);

		int count;
		if (Utils.isPregnancy(babyId)) {
			count = (int)Math.ceil(FirstTimeMgr.sPregIcons.length / 9.0);
		} else {
			count = (int)Math.ceil(FirstTimeMgr.sIcons.length / 9.0);
		}
		int[] pos = null;
		if (ftScreen >= 0 && ftIndex >= 0) {
			pos = new int[]{ftScreen, ftIndex};
		}
		for (int i = 0; i < count; ++i) {
			GridView grid = (GridView) LayoutInflater.from(AddRecoder.this).inflate(R.layout.ft_icon_layout, null);
			FirstTimeAdapter adapter;
			if (pos != null) {
				if (pos[0] == i) {
					adapter = new FirstTimeAdapter(this, ftItems, i, pos[1]);
				} else {
					adapter = new FirstTimeAdapter(this, ftItems, i, -1);
				}
			} else {
				adapter = new FirstTimeAdapter(this, ftItems, i, -1);
			}
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new RecorderPickerItemListener(AddRecoder.this));
			ftLayout.addView(grid);
		}
		ftLayout.setPageCount(count);
		indicator.setPageCount(count, R.drawable.ic_pager_indicator,
				R.drawable.ic_pager_indicator_focused, getResources().getDimensionPixelSize(R.dimen.indicator_item_space));
		ftLayout.setPageSelectListener(new RecorderPageListenerAlt(AddRecoder.this, indicator));
	}

	/**
	 * The recorder starts with audioFile as its file. With a kept clip, or an edited activity that
	 * has a type-2 audio item, it is set to state 257 and shows audioTime in seconds; the delete
	 * text appears only for a local audioFile.
	 */
	private void setupAudio() {
    	recorder = new AudioRecorder(AddRecoder.this, new AudioRecorderListener(AddRecoder.this));
    	recorder.setFileName(audioFile);

    	audioPanel = findViewById(R.id.audio_panel);
    	audioPanel.setOnTouchListener(this);

    	audioDurationText = (TextView) findViewById(R.id.audio_duration_text);
    	audioDurationText.setTextColor(getResources().getColor(R.color.audio_duration_bg));

    	audioHint = (TextView) findViewById(R.id.tap_hint_text);

    	audioButton = (ImageButton) findViewById(R.id.audio_button);
    	audioButton.setOnClickListener(this);

    	audioDeleteText = (TextView) findViewById(R.id.del_audio_text);
    	audioDeleteText.setOnClickListener(this);
    	if (audioFile != null || (fromEdit && Utils.getActiItem(activity.getItemList(), 2) != null)) {
    		recorder.setStates(257);
    		contentInput.setFocusable(true);
    		contentInput.setFocusableInTouchMode(true);
    		audioButton.setImageResource(R.drawable.ic_record_pause);
	    	audioDurationText.setText(formatDuration(audioTime / 1000));
	    	audioDurationText.setTextColor(getResources().getColor(R.color.audio_duration_bg));
	    	audioHint.setVisibility(View.GONE);
	    	if (audioFile != null) {
	    		audioDeleteText.setVisibility(View.VISIBLE);
	    	} else {
	    		audioDeleteText.setVisibility(View.INVISIBLE);
	    	}
	    	audioToggleButton.setImageResource(R.drawable.btn_audio_playback_background);
    	} else {
    		audioToggleButton.setImageResource(R.drawable.btn_audio_background);
    	}
    }

    /**
     * Drawable level for the recording meter, clamped to 1..13, so 0 shows as 1 and 20 as 13.
     */
    private void updateAudioLevel(int level) {
    	if (audioButton != null) {
    		if (level == 0) {
    			level = 1;
    		}
    		if (level > 13) {
    			level = 13;
    		}
    		if (audioButton.getDrawable() != null) {
    			audioButton.getDrawable().setLevel(level);
    		}
    	}
    }

    /**
     * Seconds as mm:ss: 7 gives "00:07", 45 gives "00:45", 75 gives "01:15".
     */
    private String formatDuration(long duration) {
		String minutes;
		String seconds = null;
		if (duration < 10) {
			minutes = "00";
			seconds = "0" + duration;
		} else if (duration < 60) {
			minutes = "00";
			seconds = "" + duration;
		} else {
			long min = duration / 60;
			long sec = duration % 60;
			minutes = min < 10 ? "0" + min : min < 60 ? "" + min : null;
			if (sec < 10) {
				seconds = "0" + sec;
			} else if (sec < 60) {
				seconds = "" + sec;
			}
		}
		return minutes + ":" + seconds;
	}

    /**
     * Left empty; this screen registers its receiver through registerDeleteReceiver.
     */
    @Override
    public void onRegisterMessageReceiver() {
    }

    /**
     * For a new activity, when Utils.isAppResume returns false, non-empty text is saved as the
     * draft that onCreate restores. A recording in state 256 is stopped through
     * toggleAudioPlayback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!Utils.isAppResume(this) && !fromEdit) {
            String activityText = contentInput.getText().toString();
            if (!TextUtils.isEmpty(activityText)) {
                BTEngine.singleton().getConfig().setActivityTextHistory(activityText);
            }
        }
		// Cleared so later resumes do not set the timeline-camera flags again.
		fromTimeLineCamera = false;
    	if (recorder != null && recorder.getStates() == 256) {
			toggleAudioPlayback();
		}
    }

    /**
     * Pending handler messages are dropped first, then the recorder is released, the first-time
     * cleanup starts, the download is cancelled and both grids lose their adapters and views.
     */
    @Override
    public void onDestroy() {
    	if (handler != null) {
    		handler.removeCallbacksAndMessages(null);
    	}

    	if (recorder != null) {
    		recorder.release();
    		recorder = null;
    	}
    	super.onDestroy();
    	deleteFtHistory();
    	unRegisterDownloadObserver();

    	if (downloadThread != null) {
    		downloadThread.cancel();
    		downloadThread = null;
    	}
    	if (ftItems != null) {
    		ftItems.clear();
    		ftItems = null;
    	}

    	if (smileyLayout != null) {
			int childCount = smileyLayout.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				View child = smileyLayout.getChildAt(i);
				if (child != null) {
					((GridView)child).setAdapter(null);
				}
			}
			smileyLayout.removeAllViews();
			smileyLayout = null;
		}

		if (ftLayout != null) {
			int childCount = ftLayout.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				View child = ftLayout.getChildAt(i);
				if (child != null) {
					((GridView)child).setAdapter(null);
				}
			}
			ftLayout.removeAllViews();
			ftLayout = null;
		}
		if (ftItems != null) {
			ftItems.clear();
			ftItems = null;
		}

		if (thumbView != null) {
			thumbView.unInit();
		}
    }

    /**
     * Runs FirstTimeCleanupThread in the background.
     */
    private void deleteFtHistory() {
		FirstTimeCleanupThread thread = new FirstTimeCleanupThread(AddRecoder.this, "deleteFtHistory");
		thread.start();
	}

    /**
     * Dispatches on the request codes this screen starts; each branch updates fields and then the
     * matching label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 40, the large photo viewer, returns the remaining photos and their dates are
        // re-read from the files. An empty list moves the photo date type to current (same day as
        // creation) or to a custom editActTime. photoLoc is reset so it is recomputed.
        if (requestCode == 40) {
        	if (resultCode == RESULT_OK && data != null) {
        		ArrayList<String> photos = data.getStringArrayListExtra("filename");
        		if (photos != null && photos.size() > 0) {
        			long[] dates = new long[photos.size()];
        			for (int i = 0; i < photos.size(); ++i) {
        				dates[i] = getFileTime(photos.get(i));
        			}
        			photoFiles = photos;
        			photoDates = dates;

			        if (thumbView != null) {
				        thumbView.setFiles(photoFiles);
			        }
        			updateTimeText(actDateType);
        		} else {
			        if (thumbView != null) {
				        thumbView.setFiles(null);
			        }
        			photoFiles = null;
        			photoDates = null;

        			if (actDateType == 1) {
        				if (Utils.isTheSameDay(oriCreateTime, editActTime)) {
        					actDateType = 0;
        				} else {
        					actDateType = 2;
        					actDate = editActTime;
        				}
        			}
        			updateTimeText(actDateType);
        		}
        		photoLoc = null;
        		fillLocationFromPhotos();
        	}
        } else if (requestCode == 41) {
        	if (resultCode == RESULT_OK && data != null) {
        		String des = data.getStringExtra("last_input_ft_name");
        		if (!TextUtils.isEmpty(des)) {
        			updateFtText(des, false);
        			View ftCheck = findFtChildView(ftScreen, ftIndex);
        			if (ftCheck != null) {
        				ftCheck.setVisibility(View.INVISIBLE);
        			}
        			int[] pos = findFtIndex(ftItems, 0);
        			if (pos != null) {
        				findFtDeleteView(pos[0], pos[1]);
        				if (ftItems != null) {
        					FirstTimeItem item = ftItems.get(ftItems.size() - 1);
        					item.des = des;
        				}
						ftCheck = findFtChildView(pos[0], pos[1]);
						if (ftCheck != null) {
							ftCheck.setVisibility(View.VISIBLE);
						}
		                ftScreen = pos[0];
		                ftIndex = pos[1];
						firstTime = true;
						updateFtToggleIcon();
					}
        		}
        	}
        } else if (requestCode == 70) {
        	long babyId = 0;
        	if (resultCode == RESULT_OK && data != null) {
        		babyId = data.getLongExtra("bid", 0);
        	}
            if (babyId == 0) {
                finish();
            } else {
                fillLocationFromPhotos();
                this.babyId = babyId;
            }
        } else if (requestCode == 90) {
        	if (resultCode == RESULT_OK && data != null) {
    			int dateType = data.getIntExtra("date_type", -1);
    			if (dateType >= 0) {
    				actDateType = dateType;
    			}
    			long selectedTime = data.getLongExtra("selected_time", -1);
    			if (selectedTime > 0) {
    				if (dateType == 2) {
    					actDate = selectedTime;
    				} else {
    					editActTime = selectedTime;
    				}
    			}

    			updateTimeText(actDateType);
        	}
        } else if (requestCode == 91 || requestCode == 119) {
        	if (resultCode == RESULT_OK && data != null) {
        		int privacy = data.getIntExtra("privacy_type", privacyType);
        		familyEdited = data.getBooleanExtra("is_edited", false);
                privacyType = privacy;
                ArrayList<String> selectedTime = data.getStringArrayListExtra("selected_time");
                if (selectedTime != null) {
                    if (relativeIds == null) {
                        relativeIds = new ArrayList<Long>();
                    } else {
                        relativeIds.clear();
                    }
                    for (int i = 0; i < selectedTime.size(); i++) {
                        String selected = selectedTime.get(i);
                        if (!TextUtils.isEmpty(selected)) {
                            relativeIds.add(Long.valueOf(selected));
                        }
                    }
                }
                updatePrivacyText(privacyType);
        	}
        } else if (requestCode == 94) {
        	if (resultCode == RESULT_OK && data != null) {
                firstLoc = false;
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
                title = data.getStringExtra("title");
                address = data.getStringExtra("address");
                distance = data.getStringExtra("distance");
                isCurrentLocation = data.getBooleanExtra("isCurrent", false);
                manualLocation = data.getBooleanExtra("manual", false);
                refreshLocationText();
        	}
        } else if (requestCode == 111) {
        	if (resultCode == RESULT_OK && data != null) {
                firstLoc = false;
                title = data.getStringExtra("address");
                manualLocation = data.getBooleanExtra("manual", false);
                refreshLocationText();
        	}
        } else if (requestCode == 135) {
			if (resultCode == RESULT_OK && data != null) {
				String filePath = data.getStringExtra("filename");
				int width = data.getIntExtra("width", 0);
				int height = data.getIntExtra("height", 0);
				long date = data.getLongExtra("filedate", -1);
				int duration = data.getIntExtra("duration", 0);
				onCaptureVideo(filePath, filePath, null, width, height, date, duration);
			}
		}
    }

    /**
     * Appends one photo and its date, keeping photoDates aligned with photoFiles. For a new
     * activity picked from the gallery the date type becomes the photo date unless a custom date
     * is set; the analytics event records camera or gallery.
     */
    @Override
	protected void onSelectPhoto(String filename, long date) {
		if (filename != null) {
    		HashMap<String, String> map = new HashMap<String,String>();
    		if (fromCamera) {
    			map.put("From", "camera");
    		} else {
    			map.put("From", "gallery");
    		}
    		Flurry.logEvent("Select photo", map);

    		if (photoFiles == null) {
    			photoFiles = new ArrayList<String>();
    		}
    		photoFiles.add(filename);
    		// Runs only while photoLoc is unset, so the first located photo keeps winning.
    		fillLocationFromPhotos();
    		if (photoDates == null) {
    			photoDates = new long[1];
    			photoDates[0] = date;
    		} else {
    			long[] dates = new long[photoDates.length + 1];
    			System.arraycopy(photoDates, 0, dates, 0, photoDates.length);
    			dates[photoDates.length] = date;
    			photoDates = dates;
    		}
    		if (!fromCamera && !fromEdit) {
    			if (actDateType == 2) {
    				// keep the custom date
    			} else {
    				actDateType = 1;
    			}
    		}
	        if (thumbView != null) {
		        if (fromEdit) {
			        thumbView.setFiles(actiItem.photoList, photoFiles);
		        } else {
			        thumbView.setFiles(photoFiles);
		        }
	        }
    		updateTimeText(actDateType);
    	}
    }

    /**
     * Appends a batch. photoDates is first resized to the existing photo count (missing dates stay
     * 0), then the new dates follow in order, so both arrays stay aligned. Same date rule and
     * analytics as onSelectPhoto.
     */
    @Override
    protected void onSelectPhotoList(ArrayList<String> photos, long[] photoDates, int[] orientations, int[] mirrors, boolean origin) {
        if (photos != null && photos.size() > 0) {
    		HashMap<String, String> map = new HashMap<String,String>();
    		if (fromCamera) {
    			map.put("From", "camera");
    		} else {
    			map.put("From", "gallery");
    		}
    		Flurry.logEvent("Select photo", map);

    		if (this.photoFiles == null) {
    			this.photoFiles = new ArrayList<String>();
    		}

    		long[] oldPhotoDates;
			if (this.photoFiles.size() <= 0) {
				this.photoDates = null;
			} else {
				oldPhotoDates = new long[this.photoFiles.size()];
				System.arraycopy(this.photoDates, 0, oldPhotoDates, 0, this.photoDates.length);
				this.photoDates = oldPhotoDates;
			}

			for (int i = 0; i < photos.size(); ++i) {
				this.photoFiles.add(photos.get(i));
			}

    		if (this.photoDates == null) {
    			this.photoDates = new long[photoDates.length];
    			System.arraycopy(photoDates, 0, this.photoDates, 0, photoDates.length);
    		} else {
    			oldPhotoDates = new long[this.photoDates.length + photoDates.length];
    			System.arraycopy(this.photoDates, 0, oldPhotoDates, 0, this.photoDates.length);
    			System.arraycopy(photoDates, 0, oldPhotoDates, this.photoDates.length, photoDates.length);
    			this.photoDates = oldPhotoDates;
    		}

    		if (!fromCamera && !fromEdit) {
    			if (actDateType == 2) {
    				// keep the custom date
    			} else {
    				actDateType = 1;
    			}
    		}
	        if (thumbView != null) {
		        if (fromEdit) {
			        thumbView.setFiles(actiItem.photoList, this.photoFiles);
		        } else {
			        thumbView.setFiles(this.photoFiles);
		        }
	        }
    		updateTimeText(actDateType);
    		fillLocationFromPhotos();
        }
    }

    /**
     * Editing: the new video replaces recordVideoPath, and a previous capture in the temp folder
     * that is not the original is deleted. Creating: temp captures are deleted and the list is
     * replaced by the new video. Size and date are stored and the thumbnail refreshed.
     */
    @Override
	protected void onCaptureVideo(String filename, String oriFile, Uri uri, int width, int height, long date, int duration) {
		if (filename != null) {
			if (fromEdit) {
				recordOriVideo = oriFile;
				if (!TextUtils.isEmpty(recordVideoPath) &&
					!recordVideoPath.equals(oriVideoPath) &&
					recordVideoPath.startsWith(Config.getCaptureTempPath())) {
					File file = new File(recordVideoPath);
					file.delete();
				}
				recordVideoPath = filename;
			} else {
				if (photoFiles == null) {
					photoFiles = new ArrayList<String>();
					oriFiles = new ArrayList<String>();
				} else {
					deleteCaptureTemp();
					photoFiles.clear();
					oriFiles.clear();
				}
				photoFiles.add(filename);
				oriFiles.add(oriFile);
			}
			photoDates = new long[1];
    		photoDates[0] = date;
    		videoWidth = width;
			videoHeight = height;
    		if (!fromCamera && !fromEdit) {
    			if (actDateType == 2) {
    				// keep the custom date
    			} else {
    				actDateType = 1;
    			}
    		}
	 		refreshVideoThumb();
    		updateTimeText(actDateType);
    	}
    }

    /**
     * Scaled bitmap at thumbnail size; out of memory leaves the old image.
     */
    private void setVideoThumbnail(String filename) {
		try {
			Bitmap bmp = Utils.loadFitOutBitmap(filename, thumbWidth, thumbHeight, true);
			if (bmp != null) {
				videoThumb.setImageBitmap(bmp);
			}
		} catch (OutOfMemoryException e) {
			e.printStackTrace();
		}
    }

    /**
     * A frame of an existing local video, else the last photo entry read as an image file, else
     * the remote thumbnail through loadPhotoThumb.
     */
    private void loadVideoThumbnail() {
    	if (recordVideoPath != null && new File(recordVideoPath).exists()) {
			Bitmap bmp = ThumbnailUtils.createVideoThumbnail(recordVideoPath, MediaStore.Images.Thumbnails.MINI_KIND);
			if (bmp != null) {
				videoThumb.setImageBitmap(bmp);
			}
		} else if (photoFiles != null && photoFiles.size() > 0) {
	    	String filename = photoFiles.get(photoFiles.size() -1);
    		if (new File(filename).exists()) {
    			setVideoThumbnail(filename);
    		} else {
    			loadPhotoThumb(actiItem.video);
    		}
    	}
	}

    /**
     * Video mode grabs a frame of the last entry; editing a video activity goes through
     * loadVideoThumbnail.
     */
    private void refreshVideoThumb() {
    	if (actionType == 1) {
      	 	if (photoFiles != null && photoFiles.size() > 0) {
				Bitmap bmp = ThumbnailUtils.createVideoThumbnail(photoFiles.get(photoFiles.size() - 1), MediaStore.Images.Thumbnails.MINI_KIND);
				if (bmp != null) {
					videoThumb.setImageBitmap(bmp);
				}
      	 	}
      	} else if (fromEdit && actiItem.actiType == 1) {
      		loadVideoThumbnail();
      	}
    }

    /**
     * Finds the edited activity's photo whose source path (local) or fit-in token (remote) equals
     * photoFile, searching from the end. Missing fileData is parsed from gsonData and cached on
     * the item, and unparsable items never match. Returns null for newly added photos.
     */
    private ActiListItem.ItemPhoto findPhotoItem(String photoFile) {
		List<ActiListItem.ItemPhoto> items = actiItem.photoList;
		if (items != null) {
			int oriIndex = items.size();
			Gson gson = GsonUtil.createGson();
			for (int i = oriIndex - 1; i >= 0; --i) {
				ActiListItem.ItemPhoto item = items.get(i);
				if (item.fileData == null) {
					try {
						if (item.local) {
                            item.fileData = gson.fromJson(item.gsonData, LocalFileData.class);
						} else {
                            item.fileData = gson.fromJson(item.gsonData, FileData.class);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String filename = null;
				if (item.fileData != null) {
					if (item.local) {
						filename = ((LocalFileData) item.fileData).getSrcFilePath();
					} else {
						String[] urls = ImageUrlUtil.getFitinImageUrl(
								(FileData)item.fileData, thumbWidth, thumbHeight);
						if (urls != null) {
							filename = urls[1];
						}
					}
				}
				if (filename != null && filename.equals(photoFile)) {
					return item;
				}
			}
		}
    	return null;
    }

	/**
	 * Local items match by source path ignoring case, remote ones by the file name part of their
	 * fit-in URL; the item JSON is parsed on every call.
	 */
	private ActivityItem findActivityItem(List<ActivityItem> items, String filename, int type) {
		if (items != null) {
			Gson gson = GsonUtil.createGson();
			for (int i = 0; i < items.size(); ++i) {
				ActivityItem item = items.get(i);
				if (item != null && item.getType() == type) {
					if(ActivityMgr.isLocal(item)) {
						LocalFileData fileData = null;
						try {
							fileData = gson.fromJson(item.getData(), LocalFileData.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (fileData != null) {
							if (filename.equalsIgnoreCase(fileData.getSrcFilePath())) {
								return item;
							}
						}
					} else {
						FileData fileData = null;
						try {
							fileData = gson.fromJson(item.getData(), FileData.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						String[] urls = ImageUrlUtil.getFitinImageUrl(fileData, thumbWidth, thumbHeight);
						if (urls != null && !TextUtils.isEmpty(urls[1])) {
							if (Utils.getFileNameByPath(urls[1]).equals(Utils.getFileNameByPath(filename))) {
								return item;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * True when the item's path or token is in photoFiles, ignoring case; items without fileData
	 * never match.
	 */
	private boolean containsPhoto(ActiListItem.ItemPhoto item) {
		if (item.fileData == null) {
			return false;
		}

		String filename = null;
		if (item.local) {
			filename = ((LocalFileData)item.fileData).getSrcFilePath();
		} else {
			String[] urls = ImageUrlUtil.getFitinImageUrl((FileData)item.fileData, thumbWidth, thumbHeight);
			if (urls != null) {
				filename = urls[1];
			}
		}
		if (filename == null) {
			return false;
		}

		Iterator<String> it = photoFiles.iterator();
		while (it.hasNext()) {
			String temp = it.next();
			if (filename.equalsIgnoreCase(temp)) {
				return true;
			}
		}
		return false;
    }

	/**
	 * Called by exitEditor. Compares media, then audio for photo activities, location, first-time,
	 * privacy and description against the edited activity, and stops comparing after the first
	 * change. It saves nothing, though findPhotoItem caches parsed file data.
	 */
	private boolean isActivityChanged(String des) {
		boolean mark = false;
		if (activity != null && actiItem != null) {
			int oriItemCount;
			List<ActivityItem> items = activity.getItemList();
			boolean dirty;
			// For a video activity only an unchanged video path counts as clean.
			if (actiItem.actiType == 1) {
				if (!TextUtils.isEmpty(recordVideoPath)) {
					if (!TextUtils.isEmpty(oriVideoPath) && oriVideoPath.equals(recordVideoPath)) {
						dirty = false;
					} else {
						dirty = true;
					}
				} else {
					dirty = true;
				}
			} else {
				if (actiItem.photoList != null) {
					oriItemCount = actiItem.photoList.size();
				} else {
					oriItemCount = 0;
				}

				if (photoFiles != null && photoFiles.size() > 0) {
					if (photoFiles.size() != oriItemCount) {
						dirty = true;
					} else {
						dirty = false;
					}

					if (!dirty) {
						// An equal count is not enough: every entry must map to an original photo.
						for (int i = 0; i < photoFiles.size(); ++i) {
							ActiListItem.ItemPhoto item = findPhotoItem(photoFiles.get(i));
							if (item == null) {
								dirty = true;
							}
						}
					}
				} else {
					if (oriItemCount != 0) {
						dirty = true;
					} else {
						dirty = false;
					}
				}

				// Audio counts as changed when the recorder's file differs from the original clip,
				// including when it was cleared.
				if (!dirty && recorder != null) {
					String audioPath = recorder.getFileName();
					if (TextUtils.isEmpty(audioPath)) {
						if (!TextUtils.isEmpty(oriAudioFile)) {
							dirty = true;
						}
					} else {
						if (!audioPath.equals(oriAudioFile)) {
							dirty = true;
						}
					}
				}
			}
			if (!dirty) {
				// The location is compared as JSON built the same way as when saving, so any
				// difference in names or E6 coordinates counts.
				ActivityItem oriItem = Utils.getActiItem(items, 6);
				if (oriItem != null) {
					if (locationAdded) {
						String oriLoc = oriItem.getData();
						LocationData locData = new LocationData();
						locData.setAddress(address);
						locData.setName(title);
						locData.setLatitudeE6((int) (latitude * 1E6));
						locData.setLongitudeE6((int) (longitude * 1E6));
						Gson gson = GsonUtil.createGson();
						if (!gson.toJson(locData).equals(oriLoc)) {
							dirty = true;
						}
					} else {
						dirty = true;
					}
				} else {
					if (locationAdded) {
						dirty = true;
					}
				}
			}
			if (!dirty) {
				ActivityItem oriItem = Utils.getActiItem(items, 7);
				if (oriItem != null) {
					// Milestone ids are compared only when both are 0 or more; an added or removed
					// milestone always counts.
					if (firstTime) {
						long oriId = -1;

						Gson gson = GsonUtil.createGson();
						if (ftSelectedIndex >= 0 && ftItems != null && ftItems.size() > 0) {
							FirstTimeItem item = ftItems.get(ftSelectedIndex);

							long ftId = -1;
							if (item != null) {
								ftId = item.ftId;
							}

							FirstTimeData itemData = null;
							if (!TextUtils.isEmpty(oriItem.getData())) {
								try {
									itemData = gson.fromJson(oriItem.getData(),
										FirstTimeData.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (itemData != null && itemData.getFTid() != null) {
									oriId = itemData.getFTid();
								}
							}
							if ((ftId >= 0 && oriId >= 0 && oriId != ftId)) {
								dirty = true;
							}
						}
					} else {
						dirty = true;
					}
				} else {
					if (firstTime) {
						dirty = true;
					}
				}
			}
			if (!dirty) {
				// Relative lists compare with equals, so order matters, and null matches only a
				// missing or empty original. Other types count when they differ from a known
				// original type, or for type 3 after the family list was edited.
				if (privacyType == 4) {
					if (relativeIds == null) {
						if (oriRelativeIds == null || oriRelativeIds.isEmpty()) {
							// unchanged
						} else {
							dirty = true;
						}
					} else {
						if (!relativeIds.equals(oriRelativeIds)) {
							dirty = true;
						}
					}
				} else {
					if (oriPrivacyType >= 0 && oriPrivacyType != privacyType) {
						dirty = true;
					} else {
						if (privacyType == 3 && familyEdited) {
							dirty = true;
						}
					}
				}
			}
			if (!dirty) {
				// Empty and missing descriptions count as equal.
				if (TextUtils.isEmpty(des)) {
					if (!TextUtils.isEmpty(activity.getDes())) {
						dirty = true;
					}
				} else {
					if (!des.equals(activity.getDes())) {
						dirty = true;
					}
				}
			}
			if (dirty) {
				mark = true;
			}
		}
		return mark;
	}

	/**
	 * @param des description
	 * @param oriAct the activity being edited
	 * @param ftIndex one-element array, set to 1 when the recorded audio is too short
	 * @return the edited activity, or null when nothing changed or the audio is too short
	 */
	private Activity buildEditedActivity(String des, Activity oriAct, int[] ftIndex) {
		if (oriAct == null) {
			return null;
		}
		// Builds a new Activity from kept original items plus new local items and saves it only if
		// something changed; cloud file records of replaced or removed media are updated along the
		// way.
		Activity act = new Activity();
		List<ActivityItem> items = oriAct.getItemList();
		ArrayList<ActivityItem> newItems = new ArrayList<ActivityItem>();
		boolean dirty = false;
		Gson gson = GsonUtil.createGson();
		// A type-1 item makes this a video activity: the same path keeps the original item, a new
		// path becomes a local item with a fresh cloud file record, and no video drops the item.
		ActivityItem oriItem = Utils.getActiItem(items, 1);
		if (oriItem != null) {
			if (!TextUtils.isEmpty(recordVideoPath)) {
				if (!TextUtils.isEmpty(oriVideoPath) && oriVideoPath.equals(recordVideoPath)) {
					if(ActivityMgr.isLocal(oriItem)) {
						oriItem.setLocal(1);
					} else {
						oriItem.setLocal(0);
					}
					newItems.add(oriItem);
				} else {
					CloudFileDao.Instance().deleteByActId(oriAct.getActid());
					dirty = true;
					ActivityItem item = new ActivityItem();
					LocalFileData fileData = new LocalFileData();
					String filetype = Utils.getFileType(recordVideoPath);
					int type = BTEngine.singleton().getConfig().getFileTypeByExt(filetype);
					fileData.setFileType(type);
					fileData.setFilePath(recordVideoPath);
					fileData.setSrcFilePath(recordOriVideo);
					fileData.setWidth(videoWidth);
					fileData.setHeight(videoHeight);
					item.setData(gson.toJson(fileData));
					item.setActid(null);
					item.setLocal(1);
					item.setType(1);
					newItems.add(item);

					List<CloudFileDao.CloudFile> cloudFiles = new ArrayList<CloudFileDao.CloudFile>();
					CloudFileDao.CloudFile cloudFile = new CloudFileDao.CloudFile();
					cloudFile.filename = recordOriVideo;
					cloudFile.actId = oriAct.getActid();
					cloudFiles.add(cloudFile);
					CloudFileDao.Instance().insert(cloudFiles);
				}
			} else {
				dirty = true;
				CloudFileDao.Instance().deleteByActId(oriAct.getActid());
			}
		} else {
			// Photos: originals found by findActivityItem are kept with their local flag restated;
			// new ones get an upload temp path, their image size and a cloud file record.
			int oriCount = Utils.getActiItemCount(items, 0);
			if (photoFiles != null && photoFiles.size() > 0) {
				if (photoFiles.size() != oriCount) {
					dirty = true;
				}
				List<CloudFileDao.CloudFile> cloudFiles = new ArrayList<CloudFileDao.CloudFile>();
				for (int i = 0; i < photoFiles.size(); ++i) {
					String photoPath = photoFiles.get(i);
					if (Utils.getMediaType(photoPath) == 1) {
						ActivityItem item = findActivityItem(items, photoPath, 0);
						if (item != null) {
							if(ActivityMgr.isLocal(item)) {
								item.setLocal(1);
							} else {
								item.setLocal(0);
							}
							newItems.add(item);
						} else {
							dirty = true;
							item = new ActivityItem();
							LocalFileData fileData = new LocalFileData();
							String filetype = Utils.getFileType(photoPath);
							int type = BTEngine.singleton().getConfig().getFileTypeByExt(filetype);
							fileData.setFileType(type);
							photoPath = Utils.getUploadTempPath(photoPath, Config.getUploadActPath());
							fileData.setFilePath(photoPath);
							fileData.setSrcFilePath(photoFiles.get(i));
							int[] dims = Utils.getImageSize(photoFiles.get(i), true);
							fileData.setWidth(dims[0]);
							fileData.setHeight(dims[1]);
							item.setData(gson.toJson(fileData));
							item.setActid(null);
							item.setLocal(1);
							item.setType(0);
							newItems.add(item);

							CloudFileDao.CloudFile cloudFile = new CloudFileDao.CloudFile();
							cloudFile.filename = photoFiles.get(i);
							cloudFile.actId = oriAct.getActid();
							cloudFiles.add(cloudFile);
						}
					}
				}
				if (cloudFiles.size() > 0) {
					CloudFileDao.Instance().insert(cloudFiles);
				}
				// Originals missing from photoFiles lose their cloud file record: local ones by
				// source path, remote ones by file id.
				if (actiItem.photoList.size() > 0) {
					Iterator<ActiListItem.ItemPhoto> oriActiIt = actiItem.photoList.iterator();
					while (oriActiIt.hasNext()) {
						ActiListItem.ItemPhoto item = oriActiIt.next();
						if (item != null && item.fileData != null && !containsPhoto(item)) {
							if (item.local) {
								String filename = ((LocalFileData)item.fileData).getSrcFilePath();
								CloudFileDao.Instance().deleteByActId(oriAct.getActid(), filename);
							} else {
								FileData fileData = (FileData)item.fileData;
								if (fileData.getFid() != null) {
									CloudFileDao.Instance().deleteByFileId(fileData.getFid());
								}
							}
						}
					}
				}
			} else {
				if (oriCount != 0) {
					dirty = true;
					CloudFileDao.Instance().deleteByActId(oriAct.getActid());
				} else {
					dirty = false;
				}
			}

			// An unchanged clip keeps the original item, and a cleared clip drops it. A new clip
			// under 1024 bytes sets ftIndex[0] to 1 and returns null; otherwise a local item with
			// its measured duration is added.
			if (recorder != null) {
				String audioPath = recorder.getFileName();
				if (TextUtils.isEmpty(audioPath)) {
					if (TextUtils.isEmpty(oriAudioFile)) {
						oriItem = Utils.getActiItem(items, 2);
						if (oriItem != null) {
							if(ActivityMgr.isLocal(oriItem)) {
								oriItem.setLocal(1);
							} else {
								oriItem.setLocal(0);
							}
							newItems.add(oriItem);
						}
					} else {
						recorder.stopRecoder();
						recorder.stop();
						dirty = true;
					}
				} else {
					if (audioPath.equals(oriAudioFile)) {
						oriItem = Utils.getActiItem(items, 2);
						if (oriItem != null) {
							if(ActivityMgr.isLocal(oriItem)) {
								oriItem.setLocal(1);
							} else {
								oriItem.setLocal(0);
							}
							newItems.add(oriItem);
						}
					} else {
						recorder.stopRecoder();
						recorder.stop();
						File file = new File(audioPath);
						if (!file.exists() || file.length() < 1024) {
							ftIndex[0] = 1;
							CommonUI.showTipInfo(this, R.string.str_audio_too_short);
							return null;
						}
						dirty = true;
						ActivityItem item = new ActivityItem();
						LocalFileData fileData = new LocalFileData();
						String filetype = Utils.getFileType(audioPath);
						int type = BTEngine.singleton().getConfig().getFileTypeByExt(filetype);
						fileData.setFileType(type);
						fileData.setFilePath(audioPath);
						fileData.setSrcFilePath(audioPath);
						int duration = 0;
						MediaPlayer player = MediaPlayer.create(this, Uri.parse(audioPath));
						if (player != null) {
							duration = player.getDuration();
							player.release();
						}
						fileData.setDuration(duration);
						item.setData(gson.toJson(fileData));
						item.setActid(null);
						item.setLocal(1);
						item.setType(2);
						newItems.add(item);
					}
				}
			}
		}
		// A changed location updates the original item's data and adds a new type-6 item; an
		// unchanged one keeps the original item; a removed one drops it.
		oriItem = Utils.getActiItem(items, 6);
		if (oriItem != null) {
			if (locationAdded) {
				String oriLoc = oriItem.getData();
				LocationData locData = new LocationData();
				locData.setAddress(address);
				locData.setName(title);
				locData.setLatitudeE6((int) (latitude * 1E6));
				locData.setLongitudeE6((int) (longitude * 1E6));
				String newLoc = gson.toJson(locData);
				if (!newLoc.equals(oriLoc)) {
					oriItem.setData(newLoc);
					dirty = true;
					ActivityItem item = new ActivityItem();
					item.setData(gson.toJson(locData));
					item.setActid(null);
					item.setLocal(0);
					item.setType(6);
					newItems.add(item);
				} else {
					oriItem.setLocal(0);
					newItems.add(oriItem);
				}
			} else {
				dirty = true;
			}
		} else {
			if (locationAdded) {
				dirty = true;
				ActivityItem item = new ActivityItem();
				LocationData locData = new LocationData();
				locData.setAddress(address);
				locData.setName(title);
				locData.setLatitudeE6((int)(latitude * 1E6));
				locData.setLongitudeE6((int)(longitude * 1E6));
				item.setData(gson.toJson(locData));
				item.setActid(null);
				item.setLocal(0);
				item.setType(6);
				newItems.add(item);
			}
		}
		// The milestone item is rebuilt with a new record time when the id, the prefix state or
		// the full title differ; otherwise the original item is kept. With firstTime off it is
		// dropped.
		oriItem = Utils.getActiItem(items, 7);
		if (oriItem != null) {
			if (firstTime) {
				if (ftSelectedIndex >= 0 && ftItems != null && ftItems.size() > 0) {
					FirstTimeItem item = ftItems.get(ftSelectedIndex);

					long ftId = -1;
					String ftDes = "";
					if (item != null) {
						ftId = item.ftId;
						ftDes = item.des;
					}

					FirstTimeData itemData = null;
					long oriId = -1;
					String oriTitle = "";
					if (!TextUtils.isEmpty(oriItem.getData())) {
						try {
							itemData = gson.fromJson(oriItem.getData(),
									FirstTimeData.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (itemData != null && itemData.getFTid() != null) {
							oriTitle = itemData.getDes();
							oriId = itemData.getFTid();
						}
					}
					boolean oriTitleContains = false;
					if (!TextUtils.isEmpty(oriTitle)) {
						String prefix = getResources().getString(R.string.str_create_acti_ft);
						if (oriTitle.contains(prefix)) {
							oriTitleContains = true;
						}
					}
					String ftTitle = "";
					if (ftChecked) {
						ftTitle = getResources().getString(R.string.str_create_acti_ft);
						if (!ftDes.contains(ftTitle)) {
							ftTitle += ftDes;
						} else {
							ftTitle = ftDes;
						}
					} else {
						ftTitle = ftDes;
					}
					if ((ftId >= 0 && oriId >= 0 && oriId != ftId) ||
						oriTitleContains != ftChecked ||
							!ftTitle.equals(oriTitle)) {
						dirty = true;
						if (item != null) {
							ActivityItem ftItem = new ActivityItem();
							FirstTimeData ftData = new FirstTimeData();
							if (ftChecked) {
								ftData.setDes(getResources().getString(
									R.string.str_create_acti_ft) + item.des);
							} else {
								ftData.setDes(item.des);
							}
							ftData.setFTid(item.ftId);
							ftData.setRecordTime(new Date());
							ftItem.setData(gson.toJson(ftData));
							ftItem.setActid(null);
							ftItem.setLocal(0);
							ftItem.setType(7);
							newItems.add(ftItem);
						}
					} else {
						oriItem.setLocal(0);
						newItems.add(oriItem);
					}
				}
			} else {
				dirty = true;
			}
		} else {
			if (firstTime) {
				dirty = true;
				if (ftSelectedIndex >= 0 && ftItems != null && ftItems.size() > 0) {
					FirstTimeItem item = ftItems.get(ftSelectedIndex);
					if (item != null) {
						ActivityItem ftItem = new ActivityItem();
						FirstTimeData ftData = new FirstTimeData();
						if (ftChecked) {
							ftData.setDes(getResources().getString(
								R.string.str_create_acti_ft) + item.des);
						} else {
							ftData.setDes(item.des);
						}
						ftData.setFTid(item.ftId);
						ftData.setRecordTime(new Date());
						ftItem.setData(gson.toJson(ftData));
						ftItem.setActid(null);
						ftItem.setLocal(0);
						ftItem.setType(7);
						newItems.add(ftItem);
					}
				}
			}
		}
		act.setItemNum(newItems.size());
		act.setItemList(newItems);
		// Type 4 stores the relative ids as JSON, or the type-1 visibility when the list is empty.
		// Other types keep the original string unless the type changed or type 3 had its family
		// list edited.
		if (privacyType == 4) {
			if (relativeIds == null) {
				if (oriRelativeIds == null || oriRelativeIds.isEmpty()) {
					// unchanged
				} else {
					dirty = true;
				}
			} else {
				if (!relativeIds.equals(oriRelativeIds)) {
					dirty = true;
				}
			}
			if (relativeIds != null && !relativeIds.isEmpty()) {
				act.setVisible(Utils.toJson(relativeIds));
			} else {
				act.setVisible(Utils.getActVisibleByType(1, this.babyId));
			}
		} else {
			if (oriPrivacyType >= 0 && oriPrivacyType != privacyType) {
				dirty = true;
				act.setVisible(Utils.getActVisibleByType(privacyType, this.babyId));
			} else {
				if (privacyType == 3 && familyEdited) {
					dirty = true;
					act.setVisible(Utils.getActVisibleByType(privacyType, this.babyId));
				} else {
					act.setVisible(oriAct.getVisible());
				}
			}
		}
		act.setPrivacy(null);
		if (TextUtils.isEmpty(des)) {
			if (!TextUtils.isEmpty(activity.getDes())) {
				dirty = true;
			}
		} else {
			if (!des.equals(activity.getDes())) {
				dirty = true;
			}
		}
		act.setActid(oriAct.getActid());
		act.setDes(des);
		act.setCreateTime(oriAct.getCreateTime());
		act.setBID(oriAct.getBID());
		act.setOwner(oriAct.getOwner());
		// Type 2 with a custom time uses actDate and types 0 and 1 use editActTime; only a
		// different value replaces the original time.
		long actTime = System.currentTimeMillis();
		if (oriAct.getActiTime() != null) {
			actTime = oriAct.getActiTime().getTime();
		}
		long newActTime = actTime;
		if (actDateType == 2 && actDate >= 0) {
			newActTime = actDate;
		} else if (actDateType == 1 || actDateType == 0) {
			newActTime = editActTime;
		}
		if (newActTime != actTime) {
			act.setActiTime(new Date(newActTime));
			dirty = true;
		} else {
			act.setActiTime(oriAct.getActiTime());
		}
		// Local activities keep local flag 1; others get 5.
		if(ActivityMgr.isLocal(oriAct)) {
			act.setLocal(1);
		} else {
			act.setLocal(5);
		}
		BTEngine engine = BTEngine.singleton();
		// With no change nothing is saved and null is returned; pre-upload activities go to
		// updatePreUploadAct, others to editActivity with year and month.
		if (dirty) {
			if (fromLocalTimeline) {
				engine.getActivityMgr().updatePreUploadAct(act);
			} else {
				engine.getActivityMgr().editActivity(oriAct, act, actYear, actMonth);
			}
		} else {
			act = null;
		}
		return act;
	}

	/**
	 * Builds a local Activity from the editor state: one video or the photos, then audio,
	 * first-time and location items. It adds it through the ActivityMgr, logs an analytics event
	 * and sends the "msg.prompt.add.activity" message. Returns null, adding nothing, when the
	 * recorded clip is missing or under 1024 bytes.
	 */
	private Activity buildNewActivity(String des) {
		HashMap<String,String> map = new HashMap<String, String>();
		Activity act = new Activity();
		ArrayList<ActivityItem> items = new ArrayList<ActivityItem>();
		if (actionType == 1) {
			if (photoFiles != null && photoFiles.size() > 0) {
				ActivityItem item = new ActivityItem();
				LocalFileData fileData = new LocalFileData();
				String filetype = Utils.getFileType(photoFiles.get(0));
				int type = BTEngine.singleton().getConfig().getFileTypeByExt(filetype);
				fileData.setFileType(type);
				fileData.setFilePath(photoFiles.get(0));
				if (oriFiles != null) {
					fileData.setSrcFilePath(oriFiles.get(0));
				}
				fileData.setWidth(videoWidth);
				fileData.setHeight(videoHeight);
				item.setData(GsonUtil.createGson().toJson(fileData));
				item.setActid(null);
				item.setLocal(1);
				item.setType(1);
				items.add(item);
				map.put("Video", "1");
			} else {
				map.put("Video", "0");
			}
		} else {
			if (photoFiles != null && photoFiles.size() > 0) {
				for (int i = 0; i < photoFiles.size(); ++i) {
					ActivityItem item = new ActivityItem();
					LocalFileData fileData = new LocalFileData();
					String filetype = Utils.getFileType(photoFiles.get(i));
					int type = BTEngine.singleton().getConfig().getFileTypeByExt(filetype);
					fileData.setFileType(type);
					// Each photo gets an upload temp path under the activity upload folder, while
					// the picked file stays the source path.
					String photoPath = Utils.getUploadTempPath(photoFiles.get(i), Config.getUploadActPath());
					fileData.setFilePath(photoPath);
					fileData.setSrcFilePath(photoFiles.get(i));
					int[] dims = Utils.getImageSize(photoFiles.get(i), true);
					fileData.setWidth(dims[0]);
					fileData.setHeight(dims[1]);
					item.setData(GsonUtil.createGson().toJson(fileData));
					item.setActid(null);
					item.setLocal(1);
					item.setType(0);
					items.add(item);
				}
				map.put("Photo", Integer.toString(photoFiles.size()));
			} else {
				map.put("Photo", "0");
			}
		}
		if (recorder != null) {
			String audioPath = recorder.getFileName();
			if (audioPath != null && !audioPath.equals("")){
				recorder.stopRecoder();
				recorder.stop();

				File file = new File(audioPath);
				if (!file.exists() || file.length() < 1024) {
					CommonUI.showTipInfo(this, R.string.str_audio_too_short);
					return null;
				}
				ActivityItem item = new ActivityItem();
				LocalFileData fileData = new LocalFileData();
				String filetype = Utils.getFileType(audioPath);
				int type = BTEngine.singleton().getConfig().getFileTypeByExt(filetype);
				fileData.setFileType(type);
				fileData.setFilePath(audioPath);
				fileData.setSrcFilePath(audioPath);
				int duration = 0;
				MediaPlayer player = MediaPlayer.create(this, Uri.parse(audioPath));
				if (player != null) {
					duration = player.getDuration();
					player.release();
				}
				fileData.setDuration(duration);
				item.setData(GsonUtil.createGson().toJson(fileData));
				item.setActid(null);
				item.setLocal(1);
				item.setType(2);
				items.add(item);

				map.put("Audio", "1");
			} else {
				map.put("Audio", "0");
			}
		} else {
			map.put("Audio", "0");
		}
		if (firstTime) {
			if (ftSelectedIndex >= 0 && ftItems != null && ftItems.size() > 0) {
				FirstTimeItem item = ftItems.get(ftSelectedIndex);
				if (item != null) {
					ActivityItem ftItem = new ActivityItem();
					FirstTimeData ftData = new FirstTimeData();
					if (ftChecked) {
						ftData.setDes(getResources().getString(
							R.string.str_create_acti_ft) + item.des);
					} else {
						ftData.setDes(item.des);
					}
					ftData.setFTid(item.ftId);
					ftData.setRecordTime(new Date());
					ftItem.setData(GsonUtil.createGson().toJson(ftData));
					ftItem.setActid(null);
					ftItem.setLocal(0);
					ftItem.setType(7);
					items.add(ftItem);

				}
			}
			map.put("First_time", "1");
		} else {
			map.put("First_time", "0");
		}

        // Saved only with locationAdded and a title or address.
        if (locationAdded && (!TextUtils.isEmpty(address) || !TextUtils.isEmpty(title))) {
			ActivityItem locationItem = new ActivityItem();
            LocationData locData = new LocationData();
            locData.setAddress(address);
            locData.setName(title);
            locData.setLatitudeE6((int) (latitude * 1E6));
            locData.setLongitudeE6((int) (longitude * 1E6));
            locationItem.setData(GsonUtil.createGson().toJson(locData));
            locationItem.setActid(null);
			locationItem.setLocal(0);
            locationItem.setType(6);
            items.add(locationItem);
			map.put("Location", "1");
        } else {
			map.put("Location", "0");
		}
		map.put("Description", des != null && des.length() > 0 ? "YES" : "NO");
		Flurry.logEvent("Create activity", map);

        if (items.size() > 0) {
			act.setItemNum(items.size());
			act.setItemList(items);
        }
		BTEngine engine = BTEngine.singleton();
		act.setVisible(Utils.getActVisibleByType(privacyType, this.babyId));
		act.setPrivacy(null);
		act.setDes(des);
		act.setOwnerName(ActiListItem.getLocalCommentOwner(
				BTEngine.singleton().getUserMgr().getUID(), this.babyId));
		// Photo date uses latestPhotoTime, custom uses actDate when set, anything else the current
		// time.
		long actTime = 0;
		if (actDateType == 1) {
			actTime = latestPhotoTime();
		} else if (actDateType == 2 && actDate >= 0) {
			actTime = actDate;
		} else {
			actTime = System.currentTimeMillis();
		}
		act.setActiTime(new Date(actTime));
		act.setCreateTime(new Date(System.currentTimeMillis()));
		act.setBID(this.babyId);
		act.setOwner(engine.getUserMgr().getUID());
		act.setLocal(1);

		ActivityMgr actMgr = engine.getActivityMgr();
		actMgr.addActivity(act);
		BTEngine.singleton().getConfig().setUploadPhotoTime(Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0));
		Message msg = Message.obtain();
		BTEngine.singleton().getMessageLooper().sendMessage("msg.prompt.add.activity", msg);

		return act;
	}

    /**
     * The delete cell removes the two chars before the cursor when they form an emoji, else one.
     * Other cells insert the smiley text at the cursor, refused when cursor plus its length
     * reaches 1000: "ab" with the cursor at 2 and a 4-char smiley gives "ab" plus smiley, cursor
     * 6. The text is then re-spanned and the cursor restored.
     */
    private void onSmileyItemClick(AdapterView<?> parent, View v, int position, long id) {
    	if (contentInput != null) {
			int curScreen = smileyLayout.getCurScreen();
			String des;
			int index;
			if (SmileyParser.isDelete(position, curScreen, smileyLayout.getPageCount())) {
				des = contentInput.getText().toString();
				if (TextUtils.isEmpty(des)) {
					return;
				}
				index = contentInput.getSelectionStart();
				if (index == 0) {
					return;
				}
				// With the cursor after the first char, that char is dropped and the cursor moves
				// to 0.
				if (index == 1) {
					des = des.substring(index, des.length());
					--index;
				} else if (index > 1) {
					String s = des.substring(index - 2, index);
					if (Utils.isEmoji(s)) {
					    des = contentInput.getEditableText().delete(index - 2, index).toString();
					    index -= 2;
					} else {
					    des = contentInput.getEditableText().delete(index - 1, index).toString();
					    --index;
					}
				}
			} else {
				index = contentInput.getSelectionStart();
				des = this.smileyParser.getText(this.smileyIndex(curScreen, position)).toString();
                int length = !TextUtils.isEmpty(des) ? des.length() : 0;
                if ((index + length) >= 1000) {
                    CommonUI.showTipInfo(this, R.string.str_input_too_many);
                    return;
                }
				String origin = contentInput.getText().toString();
				if (index < 0 || index == origin.length()) {
					des = origin + des;
				} else {
					des = origin.substring(0, index)
							+ des
							+ origin.substring(index, origin.length());
				}
				if (TextUtils.isEmpty(des)) {
					return;
				}
				index = index + length;
			}
			CharSequence chars = this.smileyParser.addSmileySpans(this, des, false);
			if (chars == null || TextUtils.isEmpty(chars.toString())) {
				contentInput.setText("");
			} else {
				try {
					contentInput.setText(chars);
					contentInput.requestFocus();
					if (index >= 0) {
						contentInput.setSelection(index);
					} else {
						contentInput.setSelection(0);
					}
				} catch (StringIndexOutOfBoundsException e) {
					// do nothing
				} catch (Exception e){
					// do nothing
				}
			}
		}
    }

    /**
     * Check view of a first-time cell, or null when the page or cell view is not present.
     */
    private View findFtChildView(int screen, int index) {
    	if (ftLayout != null) {
    		View page = ftLayout.getChildAt(screen);
    		if (page != null) {
    			View child = ((GridView) page).getChildAt(index);
    			if (child != null) {
    				return child.findViewById(R.id.ft_check);
    			}
    		}
    	}
    	return null;
    }

    /**
     * Same lookup, returning the cell's tv_first_time view.
     */
    private View findFtDeleteView(int screen, int index) {
    	if (ftLayout != null) {
    		View page = ftLayout.getChildAt(screen);
    		if (page != null) {
    			View child = ((GridView) page).getChildAt(index);
    			if (child != null) {
    				return child.findViewById(R.id.tv_first_time);
    			}
    		}
    	}
    	return null;
    }

    /**
     * Flat smiley index with 17 per page: page 2, cell 3 gives 37.
     */
    private int smileyIndex(int screen, int position) {
    	return screen * 17 + position;
    }

    /**
     * Flat first-time index with nine per page: page 1, cell 2 gives 11.
     */
    private int ftPosition(int screen, int position) {
    	return screen * 9 + position;
    }

	/**
	 * Page and cell of the first item with ftId, so index 20 gives [2, 2]; it also sets
	 * ftSelectedIndex, and returns null when not found.
	 */
	private int[] findFtIndex(List<FirstTimeItem> items, long ftId) {
		int[] ftIndex = null;
		if (items != null && items.size() > 0) {
			int index = -1;
			long id = ftId;
			for (int i = 0; i < items.size(); ++i) {
				FirstTimeItem item = items.get(i);
				if (item != null && item.ftId == id) {
					index = i;
					break;
				}
			}
			if (index >= 0) {
				ftIndex = new int[] {
						index / 9,
						index % 9,
				};
				ftSelectedIndex = index;
			}
		}
		return ftIndex;
	}

	/**
	 * keyboardShown is written only by this method and showKeyboard.
	 */
	private void hideKeyboard(EditText input) {
		if (input != null) {
			keyboardShown = false;
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showKeyboard(EditText input) {
		if (input != null) {
			keyboardShown = true;
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(input, 0);
		}
	}

	/**
	 * While recording (state 256) every down is consumed. The input closes all panels and shows
	 * the keyboard, thumbnails and the video area close panels without consuming, time, privacy,
	 * add and play consume the down only when it closes an open panel, and the audio and
	 * first-time panels swallow downs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (recorder != null && recorder.getStates() == 256) {
				return true;
			}
			if (v.getId() == R.id.content_input) {
				setSmileyPanelVisible(false);
				setAudioPanelVisible(false);
				setFtPanelVisible(false);

				showKeyboard(contentInput);
			} else if (v.getId() == R.id.thumb_view || v.getId() == R.id.video_area) {
				closePanels();
			} else if (v.getId() == R.id.content_time || v.getId() == R.id.act_privacy ||
			        v.getId() == R.id.add_btn || v.getId() == R.id.play_button) {
				if (isAnyPanelOpen()) {
					closePanels();
					return true;
				}
			} else if (v.getId() == R.id.audio_panel || v.getId() == R.id.ft_panel) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The keyboard counts as an open panel.
	 */
	private boolean isAnyPanelOpen() {
		if (smileyPanelOpen || audioPanelOpen || ftPanelOpen || keyboardShown) {
			return true;
		}
		return false;
	}

	private void closePanels() {
		setSmileyPanelVisible(false);
		setAudioPanelVisible(false);
		setFtPanelVisible(false);

		hideKeyboard(contentInput);
	}

	/**
	 * Back closes the first visible panel in the order smiley, audio, first-time, else leaves
	 * through exitEditor; the key is never reported as handled.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
			backPressed = false;
			if (smileyPanel != null && smileyPanel.getVisibility() == View.VISIBLE) {
				setSmileyPanelVisible(false);
			} else if (audioPanel != null && audioPanel.getVisibility() == View.VISIBLE) {
				setAudioPanelVisible(false);
			} else if (ftPanel != null && ftPanel.getVisibility() == View.VISIBLE) {
				setFtPanelVisible(false);
			} else {
				exitEditor();
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed =  true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Video mode only: deletes listed files that lie in the capture temp folder.
	 */
	private void deleteCaptureTemp() {
		if (actionType == 1) {
			if (photoFiles != null && photoFiles.size() > 0) {
				String dir = Config.getCaptureTempPath();
				for (String photo : photoFiles) {
					if (!TextUtils.isEmpty(photo)) {
						if (photo.startsWith(dir)) {
							File file = new File(photo);
							file.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Text, media, or (outside video mode) a recorded or original clip count as unsaved; in that
	 * case it shows the discard dialog itself and returns true, so exitEditor stops there.
	 */
	private boolean hasUnsavedContent() {
		String des = contentInput.getText().toString().trim();
		boolean contains = false;
		if (des != null && !des.equals("")) {
			contains = true;
		}
		if (actionType == 1) {
			if (!contains) {
				if (photoFiles != null && photoFiles.size() > 0) {
					contains = true;
				}
			}
		} else {
			if (!contains) {
				if (photoFiles != null && photoFiles.size() > 0) {
					contains = true;
				}
			}
			if (!contains) {
				if (recorder != null && recorder.getFileName() != null && !recorder.getFileName().equals("")) {
					contains = true;
				}
				if (activity != null && Utils.getActiItem(activity.getItemList(), 2) != null) {
					contains = true;
				}
			}
		}
		if (contains) {
			BTDialog.showCommonDialog(AddRecoder.this, R.string.str_prompt,
					R.string.str_exit_confirm, null, true, R.string.str_ok, R.string.str_cancel,
					new AudioDiscardDialogListener(AddRecoder.this));
		}
		return contains;
	}

	/**
	 * Confirms first when edits or new content exist. Otherwise it releases the recorder and
	 * deletes its clip, hides the keyboard, reports a cancelled share, finishes, and for local
	 * activities cancels the local edit.
	 */
	private void exitEditor() {
		if (fromEdit) {
			String des = contentInput.getText().toString().trim();
			boolean dirty = isActivityChanged(des);
			if (dirty) {
				BTDialog.showCommonDialog(AddRecoder.this, R.string.str_prompt,
						R.string.str_cancel_edit_confirm, null, true, R.string.str_ok, R.string.str_cancel,
						new EditCancelDialogListener(AddRecoder.this));
				return;
			}
		} else {
			if (hasUnsavedContent()) {
				return;
			}
		}

		if (recorder != null) {
			recorder.release();
			recorder.deleteAudio();
			recorder = null;
		}
		hideKeyboard(contentInput);

		if (isIntentShare) {
			setShareResult(false, 1);
		}
		finish();
        if (fromEdit && ActivityMgr.isLocal(activity)) {
            BTEngine.singleton().getActivityMgr().cancelEditLocalActivity(
					babyId, actiItem.actId);
        }
    }

	/**
	 * The result carries cameraType under "share_result" with RESULT_OK or RESULT_CANCELED.
	 */
	private void setShareResult(boolean success, int cameraType) {
		Intent intent = new Intent();
		intent.putExtra("share_result", cameraType);
		if (success) {
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
	}

	/**
	 * Local clips play from their source path; remote ones use the file url pair, playing the
	 * cached file (urls[1]) when present and otherwise downloading it from urls[0]. A played file
	 * becomes oriAudioFile, so later taps in state 257 play it directly.
	 */
	private void playRemoteAudio() {
		String filename = null;
		String audioUrl = null;
		if (recorder != null) {
			recorder.stop();
		}
		if (actiItem.localAudio) {
			filename = ((LocalFileData)actiItem.audioData).getSrcFilePath();
		} else {
			FileData fileData = (FileData)actiItem.audioData;
			String[] urls = ImageUrlUtil.getFileUrl(fileData);
			if (urls == null) {
				CommonUI.showError(AddRecoder.this, 100);
				return;
			} else {
				audioUrl = urls[0];
				filename = urls[1];
			}
		}
		if (filename != null) {
			File file = new File(filename);
			if (file.exists()) {
				oriAudioFile = filename;
				recorder.setStates(257);
				audioDeleteText.setVisibility(View.VISIBLE);
				recorder.setFileName(filename);
				recorder.play();
			} else {
				if (TextUtils.isEmpty(audioUrl)) {
					if (actiItem.localAudio) {
						CommonUI.showError(AddRecoder.this, 103);
					} else {
						CommonUI.showError(AddRecoder.this, 100);
					}
				} else {
					downloadAudio(filename, audioUrl);
				}
			}
		} else {
			CommonUI.showError(AddRecoder.this, 100);
		}
	}

	/**
	 * Ignored while a download is pending.
	 */
	private void downloadAudio(String filename, String url) {
		if (downloadThread == null) {
            ImageDownloadListener2 listener = new ImageDownloadListener2(this);
			downloadThread = new DownloadFileThread(url, filename, false, listener);
			downloadThread.start();
		}
	}

	/**
	 * Only a result for the current download is handled.
	 */
	private void onAudioDownloaded(int errorCode, String filename) {
		if (downloadThread != null) {
			if (!TextUtils.isEmpty(filename)) {
				if (errorCode == 0) {
					oriAudioFile = filename;
					recorder.setStates(257);
					audioDeleteText.setVisibility(View.VISIBLE);
					recorder.setFileName(filename);
					recorder.play();
				} else if (ErrorCode.isError(errorCode)) {
					CommonUI.showError(AddRecoder.this, errorCode);
				}
				// Cleared after a result with a file name so a later tap can download again.
				downloadThread = null;
			}
		}
	}

	/**
	 * Thumbnail for a remote item: fit-in url and token from urls[0] and urls[1], plus the larger
	 * original url and rotation from urls[4] and urls[5] when urls[2] is "larger". A cached bitmap
	 * shows at once; otherwise a wait dialog shows while the loader reports to
	 * AddRecoderThumbLoadListener.
	 */
	private void loadPhotoThumb(ActiListItem.ItemPhoto item) {
		if (item != null && !item.local) {
			if (item.fileData == null) {
				Gson gson = GsonUtil.createGson();
				try {
                    item.fileData = gson.fromJson(item.gsonData, FileData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (item.fileData != null) {
				String token = null;
				String fitInUrl = null;
				String originUrl = null;
				int degree = 0;

				long fileId = 0;
				FileData fileData = (FileData)item.fileData;
				if (fileData.getFid() != null) {
					fileId = fileData.getFid();
				}
				String[] urls = ImageUrlUtil.getFitinImageUrl(fileData, thumbWidth, thumbHeight);
				if (urls != null) {
					fitInUrl = urls[0];
					token = urls[1];
					if (urls[4] != null && "larger".equals(urls[2])) {
						originUrl = urls[4];
						degree = Integer.parseInt(urls[5]);
					}
				}
				if (!TextUtils.isEmpty(token)) {
					AddRecoderThumbLoadListener listener = new AddRecoderThumbLoadListener(AddRecoder.this);

					Bitmap bmp = BTEngine.singleton().getImageLoader().getBitmapFitIn(token, fitInUrl, originUrl,
							degree, fileId, listener, null);
					if (bmp != null) {
						videoThumb.setImageBitmap(bmp);
					} else {
						showWaitDialog();
					}
				}
			}
		}
	}

	/**
	 * Video mode plays the first entry; editing plays recordVideoPath, falling back to the
	 * activity's video data when that file is missing. Models listed by Utils.isCantPlayVideo get
	 * an external viewer; others get VideoActivity (request 135), with the duration measured when
	 * unknown.
	 */
	private void playVideo() {
		String filename = null;
		String videoUrl = null;
		int duration = 0;
		if (actionType == 1) {
			if (photoFiles != null && photoFiles.size() > 0) {
				filename = photoFiles.get(0);
			} else {
				return;
			}
		} else {
			filename = recordVideoPath;
			File file = new File(filename);
			if (file != null && !file.exists()) {
				if (actiItem == null || actiItem.actiType != 1 || actiItem.video == null) {
					return;
				}
				if (actiItem.video.fileData == null) {
					Gson gson = GsonUtil.createGson();
					try {
						if (actiItem.video.local) {
							actiItem.video.fileData = gson.fromJson(actiItem.video.gsonData, LocalFileData.class);
						} else {
							actiItem.video.fileData = gson.fromJson(actiItem.video.gsonData, FileData.class);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (actiItem.video.fileData == null) {
					return;
				}
				if (actiItem.video.local) {
					filename = ((LocalFileData)actiItem.video.fileData).getSrcFilePath();
				} else {
					FileData data = (FileData)actiItem.video.fileData;
					if (data.getDuration() != null) {
						duration = data.getDuration();
					}
					String[] urls = ImageUrlUtil.getFileUrl(data);
					if (urls != null) {
						// The cached download is used only if it exists; the url is kept for the
						// player either way.
						filename = null;
						file = new File(urls[1]);
						if (file.exists()) {
							filename = urls[1];
						}
						videoUrl = urls[0];
					}
				}
			}
		}
		if (!TextUtils.isEmpty(filename) || !TextUtils.isEmpty(videoUrl)) {
			if (Utils.isCantPlayVideo(Build.MODEL)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = null;
				String type = null;
				File videoFile = filename != null ? new File(filename) : null;
				if (videoFile != null && videoFile.exists()) {
					uri = Uri.fromFile(new File(filename));
					type = Utils.getMimeType(filename);
				} else if (!TextUtils.isEmpty(videoUrl)) {
					uri = Uri.parse(videoUrl);
					type = Utils.getMimeType(videoUrl);
				} else {
					return;
				}
				intent.setDataAndType(uri, type);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
					Utils.sendGestureBroadcast(AddRecoder.this, false);
					Utils.sendAdScreenBroadcast(AddRecoder.this, true);
				} catch (ActivityNotFoundException e) {

				}
			} else {
				if (duration <= 0) {
					MediaPlayer player;
					if (!TextUtils.isEmpty(filename)) {
						player = MediaPlayer.create(this, Uri.parse(filename));
						if (player != null) {
							duration = player.getDuration();
							player.release();
						}
					}  else if (!TextUtils.isEmpty(videoUrl)){
						player = MediaPlayer.create(this, Uri.parse(videoUrl));
						if (player != null) {
							duration = player.getDuration();
							player.release();
						}
					}
				}
				Intent intent = new Intent(AddRecoder.this, VideoActivity.class);
				Uri uri;
				String type;
				if (filename != null) {
					uri = Uri.fromFile(new File(filename));
					type = Utils.getMimeType(filename);
				} else {
					uri = Uri.parse(videoUrl);
					type = Utils.getMimeType(videoUrl);
				}
				intent.setDataAndType(uri, type);
				intent.putExtra("local_file", filename);
				intent.putExtra("video_url", videoUrl);
				intent.putExtra("download_file", true);
				intent.putExtra("duration", duration);
				try {
					startActivityForResult(intent, 135);
				} catch (ActivityNotFoundException e) {

				}
			}
		}
	}

	/**
	 * Add cell of the thumbnail grid: offers camera or gallery and hides the keyboard.
	 */
	@Override
	public void onAdd() {
		showChooseTypeDialog();
		hideKeyboard(contentInput);
	}

	/**
	 * Consumes the touch while recording, or when it only closes an open panel.
	 */
	@Override
	public boolean onAddTouch() {
		if (recorder == null || recorder.getStates() != 256) {
			if (isAnyPanelOpen()) {
				closePanels();
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Opens the large viewer (request 40) at pos with the current list, unless the tap only closes
	 * a panel.
	 */
	@Override
	public void onThumbClick(int pos) {
		if (isAnyPanelOpen()) {
			closePanels();
		} else {
			if (photoFiles != null && photoFiles.size() > 0) {
				Intent intent = new Intent(this, LargeViewActivity.class);
				if (fromEdit) {
					intent.putExtra("bid", activity.getBID());
					intent.putExtra("actId", activity.getActid());
					intent.putExtra("from_edit", fromEdit);
				}
				intent.putExtra("view_local_file", true);
				intent.putExtra("position", pos);
				intent.putExtra("from_local_timeline", fromLocalTimeline);
				intent.putStringArrayListExtra("filename", photoFiles);
				startActivityForResult(intent, 40);
			}
		}
	}

	/**
	 * Drops the recorder's clip and a temp capture that is not the original, then finishes with
	 * act_deleted and the id from the launch intent.
	 */
	private void deleteActivity() {
		if (recorder != null) {
			recorder.release();
			recorder.deleteAudio();
			recorder = null;
		}
		hideKeyboard(contentInput);

		if (!TextUtils.isEmpty(recordVideoPath) &&
				!recordVideoPath.equals(oriVideoPath) &&
				recordVideoPath.startsWith(Config.getCaptureTempPath())) {
			File file = new File(recordVideoPath);
			file.delete();
			recordVideoPath = null;
		}
		Intent intent = new Intent();
		intent.putExtra("act_deleted", true);
		Intent it = this.getIntent();
		long actId = it.getLongExtra("actId", 0);
		intent.putExtra("actId", actId);
		setResult(RESULT_OK, intent);
		finish();
	}

    /**
     * Listens for "/acti/del" messages through AddRecoderMessageListener.
     */
    private void registerDeleteReceiver() {
        registerMessageReceiver("/acti/del", new AddRecoderMessageListener(AddRecoder.this));
    }

	@Override
	public long getDownloadId() {
		return mDownloadId;
	}
}
