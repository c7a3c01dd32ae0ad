/*
 * Shows privacy settings with two clickable rows, one that logs out all devices and one that opens
 * gesture-password setup. The gesture row works only once refreshState has set gestureEnabled.
 * That needs a known account password, either from the stored user or from the "/user/has/pwd"
 * reply, whose receiver gets this activity and can use the static setters and refreshState. It
 * also needs a phone or email on the user. Gesture setup goes through request codes 61 (guide) and
 * 62 (settings). A progress dialog with id 256 is shown and dismissed through static wrappers.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GesturePWDUtils;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import unnamed.PrivacyBackListener;
import unnamed.PrivacyHasPwdReceiver;
import unnamed.PrivacyLogoutAllDevicesReceiver;
import unnamed.PrivacyLogoutDialogListener;
import unnamed.PrivacyProgressCancelListener;

public class PrivacyMainActivity extends BaseActivity implements View.OnClickListener {
	private boolean hasPassword = false;
	private boolean pwdChecked = false;
	private TextView gesturePwdStatus;
	private TextView pwdLabel;
	private View gesturePwdItem;
	private boolean gestureEnabled = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserData userData = BTEngine.singleton().getConfig().getUser();
		setContentView(R.layout.privacy_main);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.str_title_privacy);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new PrivacyBackListener(this));
		TextView logoutAllDevicesView = (TextView)findViewById(R.id.mark_invite_overlay);
		logoutAllDevicesView.setOnClickListener(this);
		gesturePwdItem = findViewById(R.id.gesture_pwd_item);
		gesturePwdStatus = (TextView)findViewById(R.id.gesture_pwd_status);
		pwdLabel = (TextView)findViewById(R.id.gesture_pwd_label);
		gesturePwdItem.setOnClickListener(this);
		pwdLabel.setTextColor(getResources().getColor(R.color.text_normal));			
		
		// Starts as "" so a null user counts as having no password.
		String pwd = "";
		if(null != userData){
			pwd = userData.getPwd();
		}
		// A stored password marks the state as known at once. Otherwise the user manager is asked
		// and the answer arrives later as a message.
		if(!TextUtils.isEmpty(pwd)) {
			hasPassword = true;
			pwdChecked = true;
			refreshState();
		} else {
			BTEngine.singleton().getUserMgr().hasPwd(userData);
		}
	}

	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/user/has/pwd", new PrivacyHasPwdReceiver(this));
		registerMessageReceiver("/user/logout/all/devices", new PrivacyLogoutAllDevicesReceiver(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshState();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {		
		case R.id.mark_invite_overlay:
			// The confirmation dialog opens only with a network connection; without one, a tip is
			// shown instead.
			if (Utils.networkIsAvailable(this)) {
				showLogoutAllDevicesDialog();
			} else {
				CommonUI.showTipInfo(this, R.string.str_toast_network_error);
			}
			break;
		case R.id.gesture_pwd_item:
			if (gestureEnabled) {
				// No saved gesture password opens the guide with code 61. An existing one opens
				// the settings screen with code 62.
				if (TextUtils.isEmpty(GesturePWDUtils.getGesturePWD())) {
					Intent intent = new Intent(this, GesturePWDManualGuideActivity.class);
					startActivityForResult(intent, 61);
				} else {
					Intent intent = new Intent(this, GesturePWDSettingActivity.class);
					startActivityForResult(intent, 62);
				}
			} else {
				CommonUI.showTipInfo(this, R.string.str_need_to_bind_email_phone);
			}			
			break;
		default:
			break;
		}
	}
	
	private void showLogoutAllDevicesDialog() {		
		BTDialog.showCommonDialog(this,
				R.string.str_prompt, R.string.str_privacy_logout_all_devices_msg, null, false,
				R.string.str_ok, R.string.str_cancel,
				new PrivacyLogoutDialogListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each of codes 60 to 62 shows the gesture status again, in the same three states as
		// refreshState: close, opened or not open.
		if(resultCode == RESULT_OK && (requestCode == 60 ||
				requestCode == 61 || 
				requestCode == 62)){
			if(null != gesturePwdStatus){
				if(TextUtils.isEmpty(GesturePWDUtils.getGesturePWD())) {
					gesturePwdStatus.setText(R.string.gesture_pwd_status_close);
				}else if (GesturePWDUtils.isGesturePWDOpen()) {
					gesturePwdStatus.setText(R.string.str_opened);
				}else {
					gesturePwdStatus.setText(R.string.gesture_pwd_status_not_open);
				}
			}
			// A successful guide result chains straight into the settings screen, so the user
			// moves from the guide to setting the pattern.
			if(requestCode == 61) {
				Intent intent = new Intent(PrivacyMainActivity.this, GesturePWDSettingActivity.class);
				startActivityForResult(intent, 62);
			}
		}
	}
	
	/**
	 * These static wrappers let outside code set the two flags and trigger the refresh on a given
	 * activity.
	 */
	public static void refreshState(PrivacyMainActivity activity){		
		activity.refreshState();
	}
	
	public static void setHasPassword(PrivacyMainActivity activity, boolean hasPassword) {
		activity.hasPassword = hasPassword;
	}	
	
	public static void setPwdChecked(PrivacyMainActivity activity, boolean pwdChecked) {
		activity.pwdChecked = pwdChecked;
	}
	
	/**
	 * Without a password, only gestureEnabled is cleared and the views are left as they are. With
	 * one, the row is enabled only if pwdChecked is true and the user has a phone or an email. For
	 * example, an empty phone with a non-empty email enables it, while both empty disables it.
	 */
	private void refreshState() {
		if(hasPassword){
			UserData userData = BTEngine.singleton().getConfig().getUser();
			boolean canShow = false;
			if(pwdChecked && (userData != null && !(TextUtils.isEmpty(userData.getPhone())  && TextUtils.isEmpty(userData.getEmail())))) {
				canShow = true;
			}
			gestureEnabled = canShow;
			if(canShow) {
				if(null != pwdLabel){
					pwdLabel.setTextColor(getResources().getColor(R.color.text_title));					
				}
				if(null != gesturePwdStatus){					
					if(TextUtils.isEmpty(GesturePWDUtils.getGesturePWD())) {
						gesturePwdStatus.setText(R.string.gesture_pwd_status_close);
					}else if (GesturePWDUtils.isGesturePWDOpen()) {
						gesturePwdStatus.setText(R.string.str_opened);
					}else {
						gesturePwdStatus.setText(R.string.gesture_pwd_status_not_open);
					}					 
					// setCompoundDrawables draws with the drawable's own bounds, so the bounds are
					// set to its minimum size first.
					Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					gesturePwdStatus.setCompoundDrawables(null, null, drawable, null);
				}
			} else {
				if(null != pwdLabel){
					pwdLabel.setTextColor(getResources().getColor(R.color.text_normal));					
				}
				if(null != gesturePwdStatus){
					gesturePwdStatus.setText("");
					gesturePwdStatus.setCompoundDrawables(null, null, null, null);
				}
				// When the row is disabled, the stored open flag is also turned off, so a saved
				// gesture password stays inactive.
				GesturePWDUtils.setGesturePWDOpen(false);
			}			
		} else {
			gestureEnabled = false;
		}
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog d = null;

        switch (id) {
        // Id 256 is the blocking progress dialog. It is indeterminate and cannot be cancelled with
        // the back key.
        case 256: {
            ProgressDialog dialog = new ProgressDialog(this);
            d = dialog;

            dialog.setMessage(getString(R.string.str_dialog_ac_screen_progress));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new PrivacyProgressCancelListener(this)); 
            break;
        }
        default:
            d = super.onCreateDialog(id);
            break;
        }
        return d;
    }
	
	public static void dismissProgress(PrivacyMainActivity privacyActivity){
		privacyActivity.dismissProgress();
	}
	
	private void dismissProgress() {
		try{
			// dismissDialog throws IllegalArgumentException for an id that was never shown. That
			// exception is swallowed, so dismissing before showing is a no-op.
			dismissDialog(256);
		}catch(IllegalArgumentException ie){			
		}
	}
	
	public static void showProgress(PrivacyMainActivity privacyActivity){
		privacyActivity.showProgress();
	}
	
	private void showProgress() {
		try{
			// Any exception from showing the dialog is ignored, and the screen goes on without it.
			showDialog(256);
		}catch(Exception e){			
		}
	}
}
