/*
 * Shows a full-screen gesture lock screen that keeps the user on it until the pattern is handled,
 * the verify screen opens, or a reset broadcast arrives. onCreate marks the lock as showing, reads
 * the stored pattern and the saved try count from GesturePWDUtils, and hands the pattern to the
 * pattern listener. It then loads the avatar and registers the reset receiver. The resetDone and
 * verifying flags decide whether onPause pulls the screen back to the front, and the receiver sets
 * both before finishing the activity.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.GesturePWDUtils;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.LockPatternView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;

import unnamed.GestureUnlockClickListener;
import unnamed.GestureUnlockPatternListener;
import unnamed.GestureUnlockDialogClickListener;
import unnamed.GestureUnlockDialogShowListener;

import android.content.BroadcastReceiver;
import android.content.Context;
public class GesturePWDUnlockActivity extends Activity{
	private LockPatternView lockPatternView;
	private TextView hintText;
	private TextView countText;
	/**
	 * Failed attempts so far, restored from GesturePWDUtils in onCreate so a relaunched screen
	 * keeps the count.
	 */
	private int tryCount = 0;
	private GesturePWDUnlockActivity.GesturePWDResetReceiver resetReceiver;
	private ImageView avatarView;
	/**
	 * Set once a reset broadcast arrives; while true, onPause stops relaunching this screen.
	 */
	private boolean resetDone = false;
	
	// Accessors used by the listener and receiver classes
	public static LockPatternView getLockPatternView(GesturePWDUnlockActivity activity) {
		return activity.lockPatternView;
	}
	
	public static int getTryCount(GesturePWDUnlockActivity activity) {
		return activity.tryCount;
	}
	
	public static void setTryCount(GesturePWDUnlockActivity activity, int count) {
		activity.tryCount = count;
	}
	
	public static void setResetDone(GesturePWDUnlockActivity activity, boolean done) {
		activity.resetDone = done;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title feature must be requested before setContentView or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gesture_pwd_unlock);
		
		// Marked as showing before any view work; onKeyUp clears it again on back.
		GesturePWDUtils.setGesturePWDUnlockShow(true);
		String pwd = GesturePWDUtils.getGesturePWD();
		tryCount = GesturePWDUtils.getGestureUnlockTryCount();
		
		countText = (TextView) findViewById(R.id.gesture_pwd_unlock_count);
		hintText = (TextView) findViewById(R.id.gesture_pwd_unlock_hint);
		avatarView = (ImageView) findViewById(R.id.lock_pattern_avatar);
		TextView forget = (TextView) findViewById(R.id.unlock_forget);
		forget.setOnClickListener(new GestureUnlockClickListener(this));
		lockPatternView = (LockPatternView) this.findViewById(R.id.gestureLockViewCreate);
		// The listener gets the pattern read above, so it works with the value stored when the
		// screen was created.
		lockPatternView.setOnPatternListener(new GestureUnlockPatternListener(this, pwd));
		loadAvatar(BTEngine.singleton().getUserMgr().getMyUserData());
		
		// The hint shows only for counts 1 to 5; a count of 0 leaves the hint views as the layout
		// defines them.
		if (tryCount > 0 && tryCount <= 5) {
			updateHint(tryCount);
		}
		
		registerResetReceiver();
	}
	
	private void registerResetReceiver() {
		// The null check makes a second call a no-op, so the receiver is never registered twice.
		if (resetReceiver == null) {
			resetReceiver = new GesturePWDUnlockActivity.GesturePWDResetReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_need_reset_gesture_pwd");
			// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
			// from other apps are not delivered to it; older releases lack the flag.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(resetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(resetReceiver, filter);
			}
		}
	}
	
	private void unregisterResetReceiver() {
		// Nulling the field after unregistering makes a repeated call a no-op and lets a later
		// register create a new receiver.
		if (resetReceiver != null) {
			unregisterReceiver(resetReceiver);
			resetReceiver = null;
		}
	}
	
	public static void openResetDialog(GesturePWDUnlockActivity activity) {
		activity.showResetDialog();
	}
	
	@SuppressLint("NewApi")
	private void showResetDialog() {
		AlertDialog.Builder builder;
		// The themed two-argument Builder constructor exists only from API 14; older releases use
		// the default theme.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(this, R.style.DialogStyle);
		} else builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.str_verify_gesture_pwd_fail_title);
		// The message is formatted with the fixed value 5, the same value updateHint counts down
		// from.
		String s = getString(R.string.str_verify_gesture_pwd_fail_desc, 
				5);
		builder.setMessage(s);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.str_ok, new GestureUnlockDialogClickListener(this));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Any exception from create or show is swallowed, leaving no dialog and no error.
			try {
				AlertDialog d = builder.create();
				d.setOnShowListener(new GestureUnlockDialogShowListener(this));
				d.show();
			} catch (Exception e) {}
		} else 
			builder.show();
	}
	
	public static void refreshHint(GesturePWDUnlockActivity activity, int count) {
		activity.updateHint(count);
	}
	
	/**
	 * Shows 5 minus count in the count text; for example count 2 displays 3. Both views are
	 * null-checked before use.
	 */
	private void updateHint(int count) {
		if (countText != null) {
			countText.setText(getResources().getString(R.string.str_verify_gesture_pwd_error, 
					5 - count));
			countText.setTextColor(getResources().getColor(R.color.text_ec482c));
		}
		if (hintText != null) {
			String s = getResources().getString(R.string.str_verify_gesture_pwd, 5);
			hintText.setText(s);
			hintText.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {		
		// Back goes to the home screen and then kills this process; false is returned for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GesturePWDUtils.setGesturePWDUnlockShow(false);
			Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            Process.killProcess(Process.myPid());
		}
		return false;
	}
	
	@Override
	protected void onPause () {
		super.onPause();
		// Any pause other than after a reset or while the verify screen is open brings this
		// activity straight back to the front.
		if (!resetDone && !verifying) {
			Intent i = new Intent(this, GesturePWDUnlockActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(i);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterResetReceiver();
	}
	
	/**
	 * Package-private so the nested receiver can clear it directly; openVerify sets it.
	 */
	boolean verifying = false;
	
	public static void startVerify(GesturePWDUnlockActivity activity, int type) {
		activity.openVerify(type);
	}
	
	/**
	 * The type is stored before launch because GestureVerifyActivity reads it in its onCreate,
	 * where 1 adds a back button. Only type 2 finishes this screen; other types leave it under the
	 * verify screen.
	 */
	private void openVerify(int type) {
		verifying = true;
		GesturePWDUtils.setGesturePWDUnlockState(type);
		Intent i = new Intent(this, GestureVerifyActivity.class);
		startActivity(i);
		if (type == 2) {
			finish();
		}
	}
	
	/**
	 * Shows the avatar only from a file already on disk, rounded; an undecodable file or a user
	 * with no avatar falls back to a gender drawable.
	 */
	private void loadAvatar(UserData user) {
		String path = null;
		if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
			String avatar = user.getAvatar();
			// A null UID becomes 0 so the cache file name can still be built.
			long uid = 0;
			if (user.getUID() != null) {
				uid = user.getUID();
			}
			int width = getResources().getDimensionPixelSize(R.dimen.avatar_item_width);
			File dir = new File(Config.getSnsFilePath());
			if (!dir.exists()) dir.mkdirs();
			// Values containing http map to a cached file named by the MD5 of UID plus avatar
			// text, e.g. uid 12 hashes "12" followed by the URL; if hashing fails, the name is the
			// UID alone.
			if (avatar.contains("http")) {
				String md5 = null;
				try {
					MD5Digest md5Digest = new MD5Digest();
					md5 = md5Digest.md5crypt(uid + avatar);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(md5)) {
					path = Config.getSnsFilePath() + File.separator + uid + ".jpg";
				} else {
					path = Config.getSnsFilePath() + File.separator + md5 + ".jpg";
				}
			} else {
				// Other values are parsed as FileData JSON; a parse failure leaves fileData null
				// and the method returns without touching the view.
				FileData fileData = null;
				Gson gson = GsonUtil.createGson();
				try {
					fileData = gson.fromJson(avatar, FileData.class);
				} catch (Exception e) {
				}
				if (fileData != null) {
					String[] paths = ImageUrlUtil.getFillImageUrl(fileData, width, width);
					if (paths != null) {
						path = paths[1];
					}
				} else {
					return;
				}
			}
			// If the file is missing, no fallback runs, so the view keeps its current image.
			if (!TextUtils.isEmpty(path) && new File(path).exists()) {
				try {
					if (avatarView != null) {
						Bitmap bitmap = Utils.loadFitOutBitmap(path, width, width, true);
						if (bitmap != null) {
							avatarView.setImageBitmap(Utils.getRoundCornerBitmap(bitmap, 7));
						} else {
							// An existing but undecodable file uses the gender fallback: m gives
							// the male image, any other or empty value the female one.
							String gender = user.getGender();
							if(!TextUtils.isEmpty(gender)){
								if("m".equals(gender)){
									avatarView.setImageResource(R.drawable.avatar_male);
								}else if("f".equals(gender)){
									avatarView.setImageResource(R.drawable.avatar_famale);
								}else{
									avatarView.setImageResource(R.drawable.avatar_famale);
								}
							}else{
								avatarView.setImageResource(R.drawable.avatar_famale);
							}
						}
					}
				} catch (OutOfMemoryException e) {
					e.printStackTrace();
				}
			}
		} else {
			// A null user always gets the female image.
			if (avatarView != null) {
				if(user != null){
					String gender = user.getGender();
					if(!TextUtils.isEmpty(gender)){
						if("m".equals(gender)){
							avatarView.setImageResource(R.drawable.avatar_male);
						}else if("f".equals(gender)){
							avatarView.setImageResource(R.drawable.avatar_famale);
						}else{
							avatarView.setImageResource(R.drawable.avatar_famale);
						}
					}else{
						avatarView.setImageResource(R.drawable.avatar_famale);
					}
				}else{
					avatarView.setImageResource(R.drawable.avatar_famale);
				}
			}
		}
	}

    /**
     * Static, so it holds no implicit outer reference; the activity is passed in and kept final.
     */
    public static class GesturePWDResetReceiver extends BroadcastReceiver {
    	final GesturePWDUnlockActivity activity;

    	public GesturePWDResetReceiver(GesturePWDUnlockActivity unlockActivity) {
    		super();

    		activity = unlockActivity;
    	}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both flags are set first so onPause does not relaunch the screen while it finishes.
            // The activity always finishes; GesturePWDCreateActivity opens first only when
            // need_reset_gesture_pwd is true.
            if ("action_need_reset_gesture_pwd".equals(intent.getAction())) {
            	GesturePWDUnlockActivity.setResetDone(activity, true);
            	activity.verifying = false;
            	boolean needReset = intent.getBooleanExtra(
            			"need_reset_gesture_pwd", false);
            	if (needReset) {//需要重新设置手势密码
            		Intent i = new Intent(activity, GesturePWDCreateActivity.class);
                    activity.startActivity(i);
            	}
            	activity.finish();
            }
        }
    }
}
