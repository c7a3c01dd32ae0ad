/*
 * Base screen class that the app's other screens extend; it runs shared lifecycle work, media
 * playback and saving, and activity permission checks. On resume it may open a gesture-password
 * screen or an ad screen, using flags that onLeaveApp resets whenever Utils.isAppResume reports
 * false in onPause or onStop. Message-looper listeners registered through it are remembered and
 * all removed in onDestroy. Saving a photo or video either copies an existing local file or starts
 * a DownloadFileThread under a progress dialog. Listener objects take this activity and can reach
 * the private download state through the static accessors, and handleDownloadResult routes a
 * result into onDownloadFinished.
 */
package com.dw.btime.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.adscreen.api.IAdScreen;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.DownloadFileThread;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.media.VideoActivity;
import com.dw.btime.shopping.util.GesturePWDUtils;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseActivityCancelListener;
import unnamed.BaseActivityDismissListener;
import unnamed.BaseDownloadFailureListener;
import unnamed.BaseDownloadListener;

import android.content.BroadcastReceiver;
import android.content.Context;
public class BaseActivity extends Activity {
	/**
	 * Set when saveVideo or savePhoto starts a download and cleared in onDownloadFinished; outside
	 * listener classes read it through getDownloadThread.
	 */
	private DownloadFileThread downloadThread;
	/**
	 * Shown while a download runs; onDownloadFinished dismisses it and sets it to null, and
	 * setProgressDialog lets outside code replace it.
	 */
	private Dialog progressDialog;
	
	protected String mServerMsgTip;
	
	/**
	 * Holds every listener passed to registerMessageReceiver so that onUnregisterMessageReceiver
	 * can remove each one from the shared looper. It is null until onCreate runs, so registering
	 * earlier fails.
	 */
	ArrayList<BTMessageLooper.OnMessageListener> messageListeners;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the onRegisterMessageReceiver hook runs, so subclass overrides of that
		// hook can call registerMessageReceiver.
		messageListeners = new ArrayList<BTMessageLooper.OnMessageListener>();
		onRegisterMessageReceiver();
		registerFontChangeReceiver();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On every resume except for Launcher, either a gesture lock screen or an ad screen may be
		// opened. After that, all notifications are cancelled and any pending temporary user
		// profile is sent.
		final Config config = BTEngine.singleton().getConfig();
		String activityName = "";
		if (getComponentName() != null) {
			activityName = getComponentName().getClassName();
		}
		if (!TextUtils.isEmpty(activityName) && !activityName.equals(Launcher.class.getName())) {
			// The lock counts as active only when it is switched on and a password is stored. In
			// that case the ad-screen branch is skipped entirely.
			if (GesturePWDUtils.isGesturePWDOpen() && !TextUtils.isEmpty(GesturePWDUtils.getGesturePWD())) {
				// The unlock-show flag guards against opening a second lock screen. It stays true
				// until onLeaveApp clears it.
				if (!GesturePWDUtils.isGesturePWDUnlockShow()) {
					GesturePWDUtils.setGesturePWDUnlockShow(true);
					Intent intent = null;
					if (GesturePWDUtils.getGesturePWDUnlockState() == 1) {
						intent = new Intent(BaseActivity.this, GesturePWDUnlockActivity.class);
					} else if (GesturePWDUtils.getGesturePWDUnlockState() == 2) {	
						intent = new Intent(BaseActivity.this, GestureVerifyActivity.class);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// Clearing can-launch keeps the ad screen from following the lock screen on a
					// later resume, until onLeaveApp recomputes it.
					config.setAdScreenCanLuanch(false);
				} else {
					// Lock screen already shown: marking need-show makes onLeaveApp set
					// unlock-show back to false, so the lock opens again on the next resume.
					if (!config.isNeedShowGesture()) {
						config.setNeedShowGesture(true);
					}
				}
			} else {
				// A non-null intent means getAdScreenIntent passed every check and still holds the
				// ad manager's update lock.
				Intent intent = getAdScreenIntent();
				if (intent != null) {
					// Cleared before starting so later resumes in the same visit do not reopen the
					// ad screen.
					config.setAdScreenCanLuanch(false);
					startActivity(intent);
					overridePendingTransition(R.anim.ad_screen_enter, R.anim.ad_screen_exit);
				}
			}
		}
		
		
		BTEngine.singleton().getNotifyMgr().cancelAll(this);
		// A temporary user record left in Config is pushed through updateProFile on each resume
		// while it remains set.
		UserData user = config.getTempUserData();
		if(user != null){
			BTEngine.singleton().getUserMgr().updateProFile(user, true, false);
		}
	}
	
	private void markInviteOverlay() {
		String shortName = "";
		if(getComponentName() != null)
			shortName = getComponentName().getClassName();
		// The invite-overlay flag is set only when the screen being left is TimeLineActivity.
		if(!TextUtils.isEmpty(shortName) && shortName.equals(TimeLineActivity.class.getName())){
			BTEngine.singleton().getConfig().setNeedShowInviteOverlay(true);
		}
	}
	
	/**
	 * The checks run in order: logged in, not already the ad screen, update lock acquired, launch
	 * allowed, then mode. If lockUpdate fails, nothing is unlocked because the lock was never
	 * taken. Each later refusal releases the lock, and the path that returns an intent keeps it
	 * held.
	 */
	private Intent getAdScreenIntent() {
		if (!BTEngine.singleton().isLogin()) {
			return null;
		}
		Intent intent = null;
		if (getClass().getName().equals(AdScreenActivity.class.getName())) {
			return null;
		}
		if(!BTEngine.singleton().getAdScreenMgr().lockUpdate()) {
			BTEngine.singleton().getConfig().setAdScreenCanLuanch(false);
			return null;
		}
		if (!shouldLaunchAdScreen()) {
			BTEngine.singleton().getAdScreenMgr().unlockUpdate();
			return null;
		}
		boolean bShow = false;
		// LAUNCH mode shows the ad once per launched flag, which is consumed here. ACTIVE and
		// LAUNCH_AND_ACTIVE show it on every qualifying resume, and any other mode shows nothing.
		int adScreenModel = BTEngine.singleton().getAdScreenMgr().getAdScreenMode();
		if (adScreenModel == IAdScreen.ADSCREEN_MODE_LAUNCH.intValue()) {
			if (BTEngine.singleton().getConfig().getLaunched()) {
				BTEngine.singleton().getConfig().setLaunched(false);
				bShow = true;
			}
		} else if (adScreenModel == IAdScreen.ADSCREEN_MODE_ACTIVE.intValue()
				|| adScreenModel == IAdScreen.ADSCREEN_MODE_LAUNCH_AND_ACTIVE.intValue()) {
			bShow = true;
		}
		if (bShow) {
			intent = new Intent(this, AdScreenActivity.class);
		} else {
			BTEngine.singleton().getAdScreenMgr().unlockUpdate();
		}
		return intent;
	}
	
	/**
	 * Runs from onLeaveApp. The ad screen may launch on the next resume only if
	 * AdScreenActivity.adScreenLaunched() is false, no gesture lock is active, and the screen
	 * being left is not the ad screen.
	 */
	private void updateAdScreenCanLaunch() {
		boolean canLaunch = !AdScreenActivity.adScreenLaunched();
		if (canLaunch) {
			if (GesturePWDUtils.isGesturePWDOpen() && !TextUtils.isEmpty(GesturePWDUtils.getGesturePWD())) {
				canLaunch = false;
			}
			String name = getComponentName().getClassName();
			if (name.equals(AdScreenActivity.class.getName())) {
				canLaunch = false;
			}
		}
		BTEngine.singleton().getConfig().setAdScreenCanLuanch(canLaunch);
	}
	
	private boolean shouldLaunchAdScreen() {
		// The launch-intent flag is one-shot: when set, it and can-launch are both cleared and
		// false is returned. The next call then also returns false, until onLeaveApp sets
		// can-launch again.
		if (BTEngine.singleton().getConfig().adScreenLaunchIntent()) {
			BTEngine.singleton().getConfig().setAdScreenLaunchIntent(false);
			BTEngine.singleton().getConfig().setAdScreenCanLuanch(false);
			return false;
		}
		return BTEngine.singleton().getConfig().adScreenCanLaunch() && !getComponentName().getClassName().equals(Launcher.class.getName());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onStop makes the same check, so onLeaveApp can run from both callbacks for one exit.
		if (!Utils.isAppResume(this)) {
			onLeaveApp();
			// Clearing the BTDialog showing flag on leaving the app means a stale value is not
			// carried into the next visit.
			BTDialog.setIsShowing(false);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start opens an analytics session, which onStop ends. It also logs a "Page" event
		// keyed by the screen's simple class name.
		Flurry.onStartSession(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", this.getClass().getSimpleName());
		Flurry.logEvent("Page", params);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (!Utils.isAppResume(this)) {
			onLeaveApp();
		}
		Flurry.onEndSession(this);
	}
	
	/**
	 * Records the leave time and decides the lock and ad-screen state for the next resume.
	 * updateAdScreenCanLaunch runs last so it sees the state at exit.
	 */
	private void onLeaveApp() {
		markInviteOverlay();
		final Config config = BTEngine.singleton().getConfig();
		config.setLastOpenAppTime(System.currentTimeMillis());
		// need-show true sets unlock-show to false, so the next onResume opens the lock screen.
		// need-show false sets it to true, so the lock is skipped.
		if (config.isNeedShowGesture()) {
			GesturePWDUtils.setGesturePWDUnlockShow(false);
		} else {
			GesturePWDUtils.setGesturePWDUnlockShow(true);
		}
        Date now = new Date();
        config.setAddActiPrompt(Utils.getCustomTimeInMillis(now, 0, 0, 0, 0));
        Utils.setVaccAlarmIntent(BaseActivity.this);
        updateAdScreenCanLaunch();
	}
	
	@Override
	public void onDestroy() {
		// Message listeners are detached before super.onDestroy, and the font receiver after it.
		onUnregisterMessageReceiver();
		super.onDestroy();
		unRegisterFontChangedReceiver();
		BTDialog.setIsShowing(false);
	}
	
	@Override
	public boolean onSearchRequested()
	{
		// Returning false means no search is launched from this screen.
		return false;
	}
	
	/**
	 * Hook for subclasses to call registerMessageReceiver; onCreate calls it once.
	 */
	public void onRegisterMessageReceiver() {
	}
	
	/**
	 * The same listener added twice appears twice in the list. ArrayList.remove in
	 * unregisterMessageReceiver drops only the first copy, while onUnregisterMessageReceiver
	 * visits every copy.
	 */
	public void registerMessageReceiver(String action, BTMessageLooper.OnMessageListener listener) {
		BTEngine.singleton().getMessageLooper().registerReceiver(action, listener);
		messageListeners.add(listener);
	}
	public void unregisterMessageReceiver(BTMessageLooper.OnMessageListener listener) {
		BTEngine.singleton().getMessageLooper().unregisterReceiver(listener);
		messageListeners.remove(listener);
	}
	public void onUnregisterMessageReceiver() {
		BTMessageLooper looper = BTEngine.singleton().getMessageLooper();
		for(BTMessageLooper.OnMessageListener listener : messageListeners) {
			looper.unregisterReceiver(listener);
		}
		// Clearing after the loop makes a second call do nothing.
		messageListeners.clear();
	}
	
	/**
	 * Null until registerFontChangeReceiver assigns it and again after
	 * unRegisterFontChangedReceiver, which uses the null check to skip unregistering.
	 */
	private BaseActivity.FontChangeReceiver fontChangeReceiver;
	public void registerFontChangeReceiver(){
		try {
			fontChangeReceiver = new BaseActivity.FontChangeReceiver(BaseActivity.this);
			IntentFilter filter = new IntentFilter();
			// This action string must match the one FontChangeReceiver.onReceive compares against.
			filter.addAction("action_is_font_change");
			registerReceiver(fontChangeReceiver , filter);
		}catch (SecurityException e){
			
		}catch(Exception e){
			
		}
	}
	
	public void unRegisterFontChangedReceiver(){
		if (fontChangeReceiver != null){
			unregisterReceiver(fontChangeReceiver);
			fontChangeReceiver = null;
		}
	}
	
	/**
	 * Handlers report their result code in arg1, and ErrorCode decides whether it counts as OK or
	 * error.
	 */
	public static final boolean isMessageOK(Message msg) {
		return ErrorCode.isOK(msg.arg1);
	}
	public static final boolean isMessageError(Message msg) {
		return ErrorCode.isError(msg.arg1);
	}
	
	/**
	 * Resolves an optional local path and a URL for the video. On models where
	 * Utils.isCantPlayVideo is true it hands the video to any external viewer; otherwise it opens
	 * VideoActivity with playback details as extras.
	 */
	public void playVideo(long actId, long bid, boolean local, Object logicFile, boolean viewOriVideo, boolean fromEvent) {
		if(logicFile == null)
			return;
		
		String srcFilePath = null;
		String existFilePath = null;
		long fileLength = 0;
		int duration = 0;
		boolean existLocalFile = false;
		if(local) {
			// For a local file, a path that does not exist becomes null. With no URL on this
			// branch, the method then returns at the null check below.
			srcFilePath = ((LocalFileData)logicFile).getSrcFilePath();
			if(TextUtils.isEmpty(srcFilePath)) {
				return;
			}
			File file = new File(srcFilePath);
			if(file.exists()) {
				existLocalFile = true;
			} else {
				srcFilePath = null;
			}
		} else {
			FileData fileData = (FileData)logicFile;
			// Index 0 of the returned array is used as the remote URL and index 1 as the local
			// cache path. existLocalFile is set only if that cache file already exists.
			String[] strArray = ImageUrlUtil.getFileUrl(fileData);
			if(strArray != null) {
				srcFilePath = strArray[1];
				existFilePath = strArray[0];
				File file = new File(srcFilePath);
				if(file.exists()) {
					existLocalFile = true;
				}
			}
			
			long time = 0;
			if(fileData.getUploadTime() != null)
				time = fileData.getUploadTime().getTime();
			// The size is passed only if the upload was at least one hour ago (1 * 60 * 60 * 1000
			// = 3,600,000 ms) and a size is known. A null upload time leaves time at 0, so the gap
			// is always large enough.
			if(System.currentTimeMillis() - time >= 1 * 60 * 60 * 1000 && fileData.getSize() != null) {
				fileLength = fileData.getSize();
			}
			if(fileData.getDuration() != null) {
				duration = fileData.getDuration();
			}
		}
		
		// Playback needs either an existing local file or a URL; otherwise it returns silently.
		if(srcFilePath == null && existFilePath == null) {
			return;
		}
		if(!existLocalFile && existFilePath == null) {
			return;
		}

		if(Utils.isCantPlayVideo(Build.MODEL)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File file = null;
			file = new File(srcFilePath);
			Uri uri = null;
			String mimeType = null;
			// A local file that exists wins; if not, the URL is used, and with no URL the method
			// returns.
			if (file == null || !file.exists()) {
				if (TextUtils.isEmpty(existFilePath)) {
					return;
				} else {
					uri = Uri.parse(existFilePath);
					mimeType = Utils.getMimeType(existFilePath);
				}
			} else {
				uri = Uri.fromFile(new File(srcFilePath));
				mimeType = Utils.getMimeType(srcFilePath);
			}
			intent.setDataAndType(uri, mimeType);  
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
				// These broadcasts are sent only after startActivity succeeds; a thrown exception
				// skips them.
				Utils.sendGestureBroadcast(this, false);
				Utils.sendAdScreenBroadcast(this, true);
			} catch (ActivityNotFoundException e) {				
			} catch (Exception e) {
			}
		} else {
			Intent intent = new Intent(this, VideoActivity.class);
			// A duration of 0 or less is probed with MediaPlayer, trying the local path before the
			// URL. MediaPlayer.create returns null on failure, which leaves duration at 0, and the
			// player is released right after reading it.
			if (duration <= 0) {
				if (!TextUtils.isEmpty(srcFilePath)) {
					MediaPlayer mp = MediaPlayer.create(BaseActivity.this, Uri.parse(srcFilePath));
					if (mp != null) {
						duration = mp.getDuration();
						mp.release();
					}
				} else if (!TextUtils.isEmpty(existFilePath)) {
					MediaPlayer mp = MediaPlayer.create(BaseActivity.this, Uri.parse(existFilePath)); 
					if (mp != null) {
						duration = mp.getDuration();
						mp.release();
					}
				}
			}
			Uri uri = null;
			String mimeType = null;
			// The intent data points at the local file when it exists, otherwise at the URL.
			if (existLocalFile) {
				uri = Uri.fromFile(new File(srcFilePath));  
				mimeType = Utils.getMimeType(srcFilePath);
			} else {
				uri = Uri.parse(existFilePath);
				mimeType = Utils.getMimeType(existFilePath);
			}
			intent.setDataAndType(uri, mimeType);  
			intent.putExtra("local_file", srcFilePath);
			intent.putExtra("video_url", existFilePath);
			intent.putExtra("download_file", true);
			intent.putExtra("file_length", fileLength);
			intent.putExtra("actId", actId);
			intent.putExtra("bid", bid);
			intent.putExtra("view_ori_video", viewOriVideo);
			intent.putExtra("duration", duration);
			intent.putExtra("from_event", fromEvent);
	        try {
	        	startActivity(intent);
	        } catch (ActivityNotFoundException e) {		        	
	        }
		}
	}

	/* 保存视频到SD卡 */
	private void saveVideoFile(String filePath) {
		String ext = Utils.getFileType(filePath);
		// Copies go to Config.SAVE_DIR as "qbb6_" plus the current milliseconds plus the
		// extension, or with no extension when getFileType returns null. Parent directories are
		// created first.
		String destFilePath = Config.SAVE_DIR + File.separator + "qbb6_" + System.currentTimeMillis() + (ext != null ? ext : "");
		File destFile = new File(destFilePath);
		File dir = destFile.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		File srcFile = new File(filePath);
		// Only a successful copy triggers the media-scanner broadcast and the save tip.
		if(Utils.copyFile(srcFile, destFile)) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  
					Uri.parse("file://" + destFilePath));  
			getApplicationContext().sendBroadcast(intent);
			CommonUI.showTipInfo(this, getString(R.string.str_save_video_tips, destFile));
		}
	}
	
	/**
	 * These static accessors let listener classes outside this class reach private download state
	 * and the result handler.
	 */
	public static DownloadFileThread getDownloadThread(BaseActivity activity) {
		return activity.downloadThread;
	}
	
	public static void setProgressDialog(BaseActivity activity, Dialog dialog) {
		activity.progressDialog = dialog;
	}
	
	public static void handleDownloadResult(BaseActivity activity, int errorCode, String filePath, boolean isVideo) {
		activity.onDownloadFinished(errorCode, filePath, isVideo);
	}
	
	private void onDownloadFinished(int errorCode, String filePath, boolean isVideo) {
		// The finished thread is dropped first, so a new save can start.
		downloadThread = null;
		
		try {
			if(progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (IllegalArgumentException ex) {
		}
		
		// Error code 0 means success: the downloaded file at filePath is copied into the save
		// folder by type. Any other code is shown to the user.
		if(errorCode == 0) {
			if(isVideo) {
				saveVideoFile(filePath);
			} else {
				savePhotoFile(filePath);
			}
		} else {
			CommonUI.showError(BaseActivity.this, errorCode);
		}
	}
	
	/* 保存视频到SD卡 */
	public void saveVideo(boolean local, Object logicFile) {
		// Integer division by 1048576 truncates, so a store value of 21,999,999 gives 20 and is
		// still refused.
		if (Utils.getSDAvailableStore() / (1024 * 1024) <= 20) {
			CommonUI.showTipInfo(this, R.string.low_sdcard_space_tip);
			return;
        }
		
		boolean existLocalFile = false;
		String srcFilePath = null;
		String existFilePath = null;
		if(local) {
			srcFilePath = ((LocalFileData)logicFile).getSrcFilePath();
			File file = new File(srcFilePath);
			if(file.exists()) {
				existLocalFile = true;
			} else {
				srcFilePath = null;
			}
		} else {
			FileData fileData = (FileData)logicFile;
			String[] strArray = ImageUrlUtil.getFileUrl(fileData);
			if(strArray != null) {
				srcFilePath = strArray[1];
				existFilePath = strArray[0];
				File file = new File(srcFilePath);
				if(file.exists()) {
					existLocalFile = true;
				}
			}
		}
		if(srcFilePath == null && existFilePath == null) {
			return;
		}
		if(!existLocalFile && existFilePath == null) {
			return;
		}
		
		// An existing local file is copied at once. Otherwise existFilePath is downloaded to
		// srcFilePath, with a progress dialog the user can cancel but not close by touching
		// outside it.
		if(existLocalFile) {
			saveVideoFile(srcFilePath);
		} else {
			// A failure to create the dialog is swallowed, so the download still starts.
			try {
				progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.str_media_downloading),
						true, true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(new BaseActivityCancelListener(BaseActivity.this));
			} catch (Exception e) {
			}
			BaseDownloadListener listener = new BaseDownloadListener(this);
	        downloadThread = new DownloadFileThread(existFilePath, srcFilePath, false, listener);
	    	downloadThread.start();
		}
	}
	
	/* 保存照片到SD卡 */
	private void savePhotoFile(String filePath) {
		String ext = Utils.getFileType(filePath);
		String destFilePath = Config.SAVE_DIR + File.separator + "qbb6_" + System.currentTimeMillis() + (ext != null ? ext : "");
		File destFile = new File(destFilePath);
		File dir = destFile.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		File srcFile = new File(filePath);
		if(Utils.copyFile(srcFile, destFile)) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  
					Uri.parse("file://" + destFilePath));  
			getApplicationContext().sendBroadcast(intent);
			CommonUI.showTipInfo(this, getString(R.string.str_save_photo_tips, destFile));
		}
	}
	
	public void savePhoto(boolean local, Object logicFile) {
		// Same truncating check with a limit of 10: a value of 11,534,335 gives 10 and is refused.
		if(Utils.getSDAvailableStore() / (1024 * 1024) <= 10) {
			CommonUI.showTipInfo(this, R.string.low_sdcard_space_tip);
			return;
		}
		
		boolean existLocalFile = false;
		String srcFilePath = null;
		String existFilePath = null;
		if(local) {
			// The local case reads getExistFilePath here, whereas saveVideo reads getSrcFilePath.
			srcFilePath = ((LocalFileData)logicFile).getExistFilePath();
			File file = new File(srcFilePath);
			if(file.exists()) {
				existLocalFile = true;
			} else {
				srcFilePath = null;
			}
		} else {
			FileData fileData = (FileData)logicFile;
			// getLargeImageUrl supplies the URL at index 0 and the local cache path at index 1, as
			// in saveVideo.
			String[] strArray = ImageUrlUtil.getLargeImageUrl(fileData);
			if(strArray != null) {
				srcFilePath = strArray[1];
				existFilePath = strArray[0];
				File file = new File(srcFilePath);
				if(file.exists()) {
					existLocalFile = true;
				}
			}
		}
		if(srcFilePath == null && existFilePath == null) {
			return;
		}
		if(!existLocalFile && existFilePath == null) {
			return;
		}
		
		if(existLocalFile) {
			savePhotoFile(srcFilePath);
		} else {
			// Unlike saveVideo, an exception from showing the dialog is not caught here.
			progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.str_media_downloading),
					true, true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new BaseActivityDismissListener(BaseActivity.this));
			BaseDownloadFailureListener listener = new BaseDownloadFailureListener(BaseActivity.this);
	        downloadThread = new DownloadFileThread(existFilePath, srcFilePath, false, listener);
	    	downloadThread.start();
		}
	}
	
	/**
	 * msg.obj is expected to be a CommonRes. A null message, a null obj or a wrong type, via the
	 * caught cast exception, all give null.
	 */
	public String getMsgInfo(Message msg) {
		try {
			if(msg != null) {
				CommonRes csr = (CommonRes)msg.obj;
				if(csr != null) {
					return csr.getMsgInfo();
				}
			}
		} catch (Exception ex) {
			
		}
		return null;
	}

	public String getErrorInfo(Message msg) {
		try {
			if(msg != null) {
				CommonRes csr = (CommonRes)msg.obj;
				if(csr != null) {
					return csr.getErrorInfo();
				}
			}
		} catch (Exception ex) {
			
		}
		return null;
	}

	/**
	 * Hook called by FontChangeReceiver when the font-change broadcast arrives; it does nothing by
	 * default.
	 */
	protected void onFontChanged(){

	}

	/**
	 * Returns false for null or a missing BID. Otherwise it denies deletion when the activity is
	 * local, or when it is not owned by the current user and the baby right is not 1. Example:
	 * someone else's activity with right 2 is denied, while one's own non-local activity is
	 * allowed at any right.
	 */
	public boolean isAllowActivityDel(com.bravero.webser.activity.api.Activity activity) {
		boolean allow = false;
		if(activity != null) {
			allow = true;
			if(activity.getBID() != null) {
				int right = Utils.getBabyRight(
						BTEngine.singleton().getBabyMgr().getBaby(activity.getBID()));
				if((!isOwnActivity(activity) && right != 1) || isLocalActivity(activity)) {
					allow = false;
				}
			} else {
				allow = false;
			}
		}
		return allow;
	}
	
	/**
	 * True only when the original file id is present and positive.
	 */
	public boolean hasOriginalFile(FileData fileData) {
		boolean has = false;
		if(fileData != null && fileData.getOrgFid() != null
				&& fileData.getOrgFid() > 0) {
			has = true;
		}
		return has;
	}
	
	/**
	 * Allowed only when the activity has a BID and the baby right from Utils.getBabyRight equals
	 * 1.
	 */
	public boolean isAllowActivityFavor(com.bravero.webser.activity.api.Activity activity) {
		boolean allow = false;
		if(activity != null) {
			allow = true;
			if(activity.getBID() != null) {
				int right = Utils.getBabyRight(
						BTEngine.singleton().getBabyMgr().getBaby(activity.getBID().longValue()));
				if(right != 1) {
					allow = false;
				}
			} else {
				allow = false;
			}
		}
		return allow;
	}
	
	private boolean isOwnActivity(com.bravero.webser.activity.api.Activity activity) {
		long uid = BTEngine.singleton().getUserMgr().getUID();
		// The Long owner is unboxed and compared with the current UID.
		return (activity != null && activity.getOwner() != null && activity.getOwner() == uid);
	}
	
	private boolean isLocalActivity(com.bravero.webser.activity.api.Activity activity) {
		// A null activity counts as local, as does any getLocal value above 0.
		return (activity == null || (activity.getLocal() != null && activity.getLocal() > 0));
	}
	
	/**
	 * Removes the first type 0 or 1 item whose JSON data parses to a FileData with the same fid,
	 * then either deletes the activity or saves an edited copy. Returns whether an item was
	 * removed.
	 */
	protected boolean deleteOrUpdatePhotoActivity(FileData file, long actId, long bid) {
		boolean changed = false;
		if(file == null) {
			return changed;
		}
        // A null fid becomes 0, so it matches an item whose parsed fid is 0.
        long fid = 0;
        if (file.getFid() != null)
            fid = file.getFid();
		com.bravero.webser.activity.api.Activity activity = BTEngine.singleton().getActivityMgr().findActivity(actId, bid);
		if(activity != null) {
			List<ActivityItem> itemList = activity.getItemList();
			if(itemList != null) {
				ActivityItem item;
				for(int i = 0; i < itemList.size(); i++) {
					item = itemList.get(i);
					if(item == null || item.getType() == null
							|| (item.getType().intValue() != 0 && item.getType().intValue() != 1) ) {
						continue;
					}
					String data = item.getData();
					if(!TextUtils.isEmpty(data)) {
						FileData fd = null;
						try {
							fd = GsonUtil.createGson().fromJson(data, FileData.class);
						} catch (Exception ex) {
						}
						if(fd != null && fd.getFid() != null) {
							if(fid == fd.getFid()) {
								changed = true;
								itemList.remove(i);
								// Breaking right after remove(i) avoids stepping over the shifted
								// index.
								break;
							}
						}
					}
				}
				
				if(changed) {
					GregorianCalendar time = new GregorianCalendar();
					time.setTime(activity.getActiTime());
					int year = time.get(GregorianCalendar.YEAR);
					// Calendar months start at 0, so adding 1 gives January as 1 for the manager
					// calls.
					int month = time.get(GregorianCalendar.MONTH) + 1;
					// An activity left with no items and no description is deleted outright;
					// otherwise an edited copy replaces it.
					if(itemList.isEmpty() && TextUtils.isEmpty(activity.getDes())) {
						BTEngine.singleton().getActivityMgr().deleteActivity(activity, year, month);
					} else {
						com.bravero.webser.activity.api.Activity delActivity = new com.bravero.webser.activity.api.Activity();
						delActivity.setActid(activity.getActid());
						delActivity.setActiTime(activity.getActiTime());
						delActivity.setBID(activity.getBID());
						delActivity.setCommentList(activity.getCommentList());
						delActivity.setCommentNum(activity.getCommentNum());
						delActivity.setCreateTime(activity.getCreateTime());
						delActivity.setDes(activity.getDes());
						
						// Every remaining item has local set to 0, while the new activity gets
						// local 5 and null privacy before the edit is sent.
						for(int i = 0; i < itemList.size(); i++) {
							item = itemList.get(i);
							if(item != null) {
								item.setLocal(0);
							}
						}
						delActivity.setItemList(itemList);
						delActivity.setItemNum(itemList.size());
						delActivity.setLocal(5);
						delActivity.setOwner(activity.getOwner());
						delActivity.setOwnerName(activity.getOwnerName());
						delActivity.setPrivacy(null);
						delActivity.setVisible(activity.getVisible());
						delActivity.setSecret(activity.getSecret());
						delActivity.setUpdateTime(activity.getUpdateTime());
						
						// editActivity receives both the stored activity and the rebuilt copy,
						// plus the year and month worked out above.
						BTEngine.singleton().getActivityMgr().editActivity(activity, delActivity, year, month);
					}
				}
			}
		}
		return changed;
	}
	
	protected void stopMusicService() {
		// Sends the "stop_music_service" action as a broadcast rather than stopping a service
		// directly.
		Intent intent = new Intent("stop_music_service");
		sendBroadcast(intent);
	}
	
	protected boolean isLowSDAvailableStore() {
		// Same truncating division with a limit of 50: a value of 53,477,375 gives 50 and counts
		// as low.
		if(Utils.getSDAvailableStore() / (1024 * 1024) <= 50) {
			return true;
		}
		return false;
	}
	
	protected void showLowSDStorePrompt() {
		BTDialog.showCommonDialog(this, R.string.str_tips,
	    		R.string.str_edit_low_sd_prompt, null, true, 
	    		R.string.btn_know, 0, null);
	}

     /**
      * Static receiver holding its activity; it forwards only the "action_is_font_change" action
      * to onFontChanged.
      */
     public static class FontChangeReceiver extends BroadcastReceiver { 
    		final BaseActivity activity;

    		public FontChangeReceiver(BaseActivity activity) {
    			this.activity = activity;
    		}

    		@Override
    		public void onReceive(Context context, Intent intent) {
    			if ("action_is_font_change".equals(intent.getAction())) {
    				activity.onFontChanged();
    			}
    		}
    	}
}
