/*
 * Builds a player screen from its intent and closes at once when no video source is found. When
 * bid and actId name a record known to the engine, an ActiListItem is built and the more button is
 * shown. The player reports its controls and errors back through the two implemented interfaces.
 * Engine messages about records go to helper listeners, which reach the activity's private state
 * through the static accessors. Lifecycle, key and state-saving calls are passed on to the player,
 * and an observer on the system auto-rotate setting is registered for the activity's lifetime.
 */
package com.dw.btime.shopping.media;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.ActivityFinishingPlayer;
import unnamed.ExitDialogListener;
import unnamed.FirstMessageListener;
import unnamed.NetworkRetryRunnable;
import unnamed.PromptErrorCheckListener;
import unnamed.RotationObserver;
import unnamed.SecondMessageListener;
import unnamed.SinaAuthListener3;
import unnamed.VideoBabyMessageListener;
import unnamed.VideoDialogClickListener;
import unnamed.VideoFinishHandler;
import unnamed.VideoLoadListener;
import unnamed.VideoRefreshListener;
import unnamed.VideoReloadMessageListener;

/**
 * Plays one video: a record's video (bid and actId given), an event's or one just picked. The
 * intent's data is the video (a file or an http address); local_file is where the video is or
 * is to be cached (with download_file the stream is cached there while it plays). For a
 * record the "more" button offers favourite, share to Sina, edit and delete. When the stream
 * breaks without a network the screen tells so and closes a second later.
 */
public class VideoActivity extends BaseActivity implements ControllerOverlay.OnActionListener,
		VideoPlayer.OnVideoPlayErrorListener {

	/**
	 * Id of the progress dialog built in onCreateDialog.
	 */
	private static final int DIALOG_WAITING = 256;
	/**
	 * Request code of the edit screen, checked in onActivityResult.
	 */
	private static final int REQUEST_EDIT = 137;

	private VideoPlayer player;
	/**
	 * Every pending callback and message on it is dropped in onDestroy.
	 */
	private final Handler mainHandler = new VideoFinishHandler(this);
	private Uri videoUri;
	private String localFile;
	private long bid;
	private long actId;
	/**
	 * Set for an event's video; the more menu then stays off even when a record matches.
	 */
	private boolean fromEvent;
	private boolean viewOriVideo;
	/**
	 * Built in onCreate only for a record the engine knows; videoItemId reads its video id.
	 */
	private ActiListItem item;
	/**
	 * Follows onPause and onResume so helpers can ask through isPaused.
	 */
	private boolean paused = false;
	/**
	 * True from a saved edit until a helper clears it; while true, Back asks before leaving.
	 */
	private boolean updating = false;
	/**
	 * Orientation last asked for by the rotate button; saved and restored with the instance state.
	 */
	private boolean landscape = false;
	private int duration;
	private RotationObserver rotationObserver;

	// Accessors used by the helper classes in the unnamed package.
	public static boolean isPaused(VideoActivity activity) {
		return activity.paused;
	}

	public static long getBid(VideoActivity activity) {
		return activity.bid;
	}

	public static long getActId(VideoActivity activity) {
		return activity.actId;
	}

	public static void setActId(VideoActivity activity, long actId) {
		activity.actId = actId;
	}

	public static void setItem(VideoActivity activity, ActiListItem item) {
		activity.item = item;
	}

	public static ActiListItem createItem(VideoActivity activity, Activity act, BabyData baby) {
		// Null when the record is not in the engine, so hasRecord then stays false.
		return act != null ? new ActiListItem(activity, baby, act, 0) : null;
	}

	/** After an update the screen stays while the record still has its video. */
	public static boolean shouldStayOpen(VideoActivity activity) {
		Activity act = BTEngine.singleton().getActivityMgr().findActivity(activity.bid, activity.actId);
		return act != null && Utils.getActiItem(act.getItemList(), 1) != null;
	}

	public static void setUpdating(VideoActivity activity, boolean updating) {
		activity.updating = updating;
	}

	public static void retryLoad(VideoActivity activity) {
		if (activity.player != null) {
			// Does nothing before the player exists.
			activity.player.onReplay();
		}
	}

	public static Handler getMainHandler(VideoActivity activity) {
		return activity.mainHandler;
	}

	public static void onDialogConfirmed(VideoActivity activity) {
		activity.deleteActivity();
	}

	public static void exitAndFinish(VideoActivity activity) {
		activity.updating = false;
		activity.finish();
	}

	public static String getMessageError(VideoActivity activity, Message msg) {
		return activity.getErrorInfo(msg);
	}

	/** An original video opened from its file screen closes once it has played. */
	public static boolean isFinishAfterPlay(VideoActivity activity) {
		return activity.viewOriVideo;
	}

	/** type 1: the picture shared with a record, the local video file when there is one. */
	public static String getShareContent(VideoActivity activity, int type) {
		// Returns null unless the path is set and the file exists on disk, so a video not yet
		// cached shares no file; any type other than 1 also gives null.
		if (type == 1 && !TextUtils.isEmpty(activity.localFile) && new File(activity.localFile).exists()) {
			return activity.localFile;
		}
		return null;
	}

	public static VideoPlayer getPlayer(VideoActivity activity) {
		return activity.player;
	}

	/** Whether the phone turns the screen by itself (the system auto-rotate setting). */
	public static boolean isAutoRotate(VideoActivity activity) {
		// A missing setting counts as off.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	/** Length of the video in milliseconds as the caller gave it, 0 when unknown. */
	public static int getDuration(VideoActivity activity) {
		return activity.duration;
	}

	public static Uri getVideoUri(VideoActivity activity) {
		return activity.videoUri;
	}

	/** The text of the record the video belongs to, or null. */
	public static String getVideoTitle(VideoActivity activity) {
		Activity act = BTEngine.singleton().getActivityMgr().findActivity(activity.bid, activity.actId);
		return act != null ? act.getDes() : null;
	}

	/** Plays uri again from its start. */
	public static void startPlayback(VideoActivity activity, long bid, long actId, long itemId, Uri uri, String title) {
		if (activity.player == null || uri == null) {
			return;
		}
		// A file URI plays its path directly; any other goes through setVideoUri with localFile as
		// the cache target.
		if ("file".equals(uri.getScheme())) {
			activity.player.setLocalFile(uri.getPath());
		} else {
			activity.player.setVideoUri(activity.localFile, uri.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		videoUri = intent.getData();
		localFile = intent.getStringExtra("local_file");
		String videoUrl = intent.getStringExtra("video_url");
		boolean downloadFile = intent.getBooleanExtra("download_file", false);
		bid = intent.getLongExtra("bid", 0);
		actId = intent.getLongExtra("actId", 0);
		fromEvent = intent.getBooleanExtra("from_event", false);
		viewOriVideo = intent.getBooleanExtra("view_ori_video", false);
		duration = intent.getIntExtra("duration", 0);
		// The source falls back in order: intent data, then video_url, then local_file. Example:
		// only local_file set gives a file URI of that path.
		if (videoUri == null && !TextUtils.isEmpty(videoUrl)) {
			videoUri = Uri.parse(videoUrl);
		}
		if (videoUri == null && !TextUtils.isEmpty(localFile)) {
			videoUri = Uri.fromFile(new File(localFile));
		}
		// Without any source there is nothing to play, so the screen closes before any layout is
		// set.
		if (videoUri == null) {
			finish();
			return;
		}
		// A record needs a positive bid and a nonzero actId; item stays null when the engine does
		// not know the record.
		if (bid > 0 && actId != 0) {
			Activity act = BTEngine.singleton().getActivityMgr().findActivity(bid, actId);
			BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(bid);
			item = createItem(this, act, baby);
		}
		setContentView(R.layout.video_view);
		View root = findViewById(R.id.root_view);
		player = new ActivityFinishingPlayer(this, root, this, videoUri, savedInstanceState, true, localFile,
				downloadFile, 0, null, this);
		player.setVideoPlayErrorListener(this);
		// Must run after item is built, because hasRecord checks it.
		player.setMoreBtnVisible(hasRecord());
		player.autoRotation(isAutoRotate(this));
		rotationObserver = new RotationObserver(this, mainHandler);
		// Watches the system auto-rotate setting; onDestroy unregisters it so the resolver keeps
		// no reference to this activity.
		getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
				false, rotationObserver);
		if (savedInstanceState != null) {
			// Restores the flag so the next rotate press turns the screen the right way.
			landscape = savedInstanceState.getBoolean("landscape", false);
		}
	}

	private boolean hasRecord() {
		// All four must hold; the more button and onMore both depend on this.
		return bid > 0 && actId != 0 && !fromEvent && item != null;
	}

	@Override
	public void onRegisterMessageReceiver() {
		// Each engine message about records goes to its own helper listener.
		registerMessageReceiver("/acti/del", new VideoLoadListener(this));
		registerMessageReceiver("/acti/update", new VideoRefreshListener(this));
		registerMessageReceiver("/acti/new", new VideoReloadMessageListener(this));
		registerMessageReceiver("/acti/get", new VideoBabyMessageListener(this));
		registerMessageReceiver("/acti/item/like/add", new FirstMessageListener(this));
		registerMessageReceiver("/acti/item/like/del", new SecondMessageListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if (player != null) {
			player.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		if (player != null) {
			player.onPause();
		}
	}

	@Override
	public void onDestroy() {
		// Drops every pending post and message first so none runs after destruction.
		mainHandler.removeCallbacksAndMessages(null);
		if (rotationObserver != null) {
			getContentResolver().unregisterContentObserver(rotationObserver);
		}
		if (player != null) {
			player.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (player != null) {
			player.onSaveInstanceState(outState);
		}
		outState.putBoolean("landscape", landscape);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (player != null) {
			player.hideByConfigChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The player sees keys first; only keys it leaves unhandled reach the default handling.
		if (player != null && player.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (player != null && player.onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Hardware Back takes the same path as the overlay's back button.
		onBack();
	}

	@Override
	public void onBack() {
		// An edit of this record is still being saved: leaving is confirmed first.
		if (updating) {
			BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_video_exit_updating, null, true,
					R.string.str_ok, R.string.str_cancel, new ExitDialogListener(this));
		} else {
			finish();
		}
	}

	@Override
	public void onRotate() {
		// Toggles between fixed portrait and landscape; the flag is the only record of which one
		// was asked for.
		landscape = !landscape;
		setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onMore() {
		if (!hasRecord()) {
			return;
		}
		final ArrayList<String> items = new ArrayList<String>();
		// The favourite state is read once when the menu opens and passed to the click, so the
		// label shown and the action taken agree.
		final boolean favor = BTEngine.singleton().getActivityMgr().isFavor(bid, actId, videoItemId());
		items.add(getString(favor ? R.string.str_video_unfavor : R.string.str_video_favor));
		items.add(getString(R.string.str_video_share_sina));
		items.add(getString(R.string.str_video_edit));
		items.add(getString(R.string.str_video_delete));
		// Item positions 0 to 3 must match the cases in onMoreItem.
		BTDialog.showListDialog(this, R.string.str_video_more, items.toArray(new String[items.size()]), true,
				new BTDialog.OnDlgListItemClickListener() {
					@Override
					public void onListItemClick(int which) {
						onMoreItem(which, favor);
					}
				});
	}

	private void onMoreItem(int which, boolean favor) {
		ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
		Activity act = mgr.findActivity(bid, actId);
		// The record may have been deleted while the menu was open; the choice is then ignored.
		if (act == null) {
			return;
		}
		switch (which) {
		case 0:
			if (favor) {
				mgr.deleteFavorFiles(bid, actId, videoItemId());
			} else {
				// A favourite is stored with the record's time in milliseconds, or 0 when the
				// record has none.
				long time = act.getActiTime() != null ? act.getActiTime().getTime() : 0;
				mgr.addFavorFiles(bid, actId, videoItemId(), time);
			}
			break;
		case 1:
			// Sina state 2 leads straight to sharing; any other state starts authorization
			// instead.
			if (Utils.getSinaState() == 2) {
				// Shares the local video path when the file is cached, else null.
				BTEngine.singleton().getAgencySNS().sendActiToSina(this, act, getShareContent(this, 1), null, null,
						bid, "activity");
			} else {
				BTEngine.singleton().getAgencySNS().authFromSina(this, false, 0, new SinaAuthListener3(this));
			}
			break;
		case 2: {
			Intent intent = new Intent(this, AddRecoder.class);
			intent.putExtra("from_edit", true);
			intent.putExtra("bid", bid);
			intent.putExtra("actId", actId);
			startActivityForResult(intent, REQUEST_EDIT);
			break;
		}
		case 3:
			BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_video_delete_prompt, null, true,
					R.string.str_ok, R.string.str_cancel, new VideoDialogClickListener(this));
			break;
		default:
			break;
		}
	}

	private long videoItemId() {
		return item != null && item.video != null ? item.video.id : 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
			// The edit screen can delete the record; then there is nothing left to play.
			if (data != null && data.getBooleanExtra("act_deleted", false)) {
				finish();
				return;
			}
			// The edit is saved in the background; /acti/update ends the wait.
			updating = true;
			showWaitDialog();
		}
	}

	private void deleteActivity() {
		Activity act = BTEngine.singleton().getActivityMgr().findActivity(bid, actId);
		if (act == null) {
			return;
		}
		// deleteActivity takes the record's year and a 1-based month, hence the + 1: a record in
		// March gives 3. Without a record time, the current date is used.
		Calendar cal = Calendar.getInstance();
		if (act.getActiTime() != null) {
			cal.setTime(act.getActiTime());
		}
		showWaitDialog();
		if (!BTEngine.singleton().getActivityMgr().deleteActivity(act, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1)) {
			// The wait dialog goes up before the call and is taken down here only when
			// deleteActivity returns false.
			hideWaitDialog();
		}
	}

	@Override
	public void onVideoPlayError(int what, int extra) {
		// Only a non-file URI depends on the network; an error in a local file goes straight to
		// the error prompt.
		boolean remote = videoUri != null && !"file".equals(videoUri.getScheme());
		if (remote && !Utils.networkIsAvailable(this)) {
			// Tells that the network is gone and closes a second later.
			mainHandler.post(new NetworkRetryRunnable(this, 1));
			return;
		}
		Config config = BTEngine.singleton().getConfig();
		// With prompts on, a dialog with a checkbox appears, and the checkbox's listener gets the
		// config; with prompts off, only a short tip appears.
		if (config.isPromptInVideoError()) {
			CheckBox noPrompt = new CheckBox(this);
			noPrompt.setText(R.string.str_video_error_no_prompt);
			noPrompt.setOnCheckedChangeListener(new PromptErrorCheckListener(this, config));
			BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_video_play_error, noPrompt, false,
					R.string.str_ok, 0, new ExitDialogListener(this));
		} else {
			CommonUI.showTipInfo(this, R.string.str_video_play_error);
		}
	}

	public void showWaitDialog() {
		try {
			// Any exception is swallowed, so callers need no guard.
			showDialog(DIALOG_WAITING);
		} catch (Exception e) {
		}
	}

	public void hideWaitDialog() {
		try {
			// dismissDialog throws IllegalArgumentException when the dialog was never shown; that
			// is ignored, so hiding twice does no harm.
			dismissDialog(DIALOG_WAITING);
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_WAITING) {
			ProgressDialog dlg = new ProgressDialog(this);
			dlg.setMessage(getString(R.string.str_waiting));
			dlg.setIndeterminate(true);
			// Back can cancel the wait dialog.
			dlg.setCancelable(true);
			return dlg;
		}
		return super.onCreateDialog(id);
	}
}
